// Stands in for Mintegral's banner view (com.mbridge.msdk.out.MBBannerView): only what the ad-quality SDK calls.
package com.mbridge.msdk.out;

public class MBBannerView {
    public BannerAdListener bannerAdListener;
    public void setBannerAdListener(BannerAdListener bannerAdListener) { this.bannerAdListener = bannerAdListener; }
}
