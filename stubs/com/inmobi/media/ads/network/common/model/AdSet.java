// Stands in for InMobi's ad set (com.inmobi.media.ads.network.common.model.AdSet): only what the ad-quality SDK calls.
package com.inmobi.media.ads.network.common.model;

public class AdSet {
    public java.util.List ads;
    public java.util.List getAds() { return ads; }
}
