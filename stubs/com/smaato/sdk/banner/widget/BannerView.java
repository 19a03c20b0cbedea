// Stands in for Smaato's banner view (com.smaato.sdk.banner.widget.BannerView): only what the ad-quality SDK calls.
package com.smaato.sdk.banner.widget;

public class BannerView {
    public String creativeId;
    public String getCreativeId() { return creativeId; }
}
