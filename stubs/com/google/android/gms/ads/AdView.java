// Stands in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView): only what the ad-quality SDK calls.
package com.google.android.gms.ads;

public class AdView {
    public String adUnitId;
    public String getAdUnitId() { return adUnitId; }
    public Object adSize;
    public Object getAdSize() { return adSize; }
    public Object adListener;
    public Object getAdListener() { return adListener; }
    public VideoController videoController;
    public VideoController getVideoController() { return videoController; }
}
