// Stands in for Google Mobile Ads' Ad Manager banner view (com.google.android.gms.ads.doubleclick.PublisherAdView): only what the ad-quality SDK calls.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdView {
    public String adUnitId;
    public String getAdUnitId() { return adUnitId; }
}
