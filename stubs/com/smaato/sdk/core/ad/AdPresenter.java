// Stands in for Smaato's ad presenter (com.smaato.sdk.core.ad.AdPresenter): only what the ad-quality SDK calls.
package com.smaato.sdk.core.ad;

public class AdPresenter {
    public String adSpaceId;
    public String getAdSpaceId() { return adSpaceId; }
}
