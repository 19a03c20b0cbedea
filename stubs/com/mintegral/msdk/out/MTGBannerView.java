// Stands in for the older Mintegral SDK's banner view (com.mintegral.msdk.out.MTGBannerView): only what the ad-quality SDK calls.
package com.mintegral.msdk.out;

public class MTGBannerView {
    public BannerAdListener bannerAdListener;
    public void setBannerAdListener(BannerAdListener bannerAdListener) { this.bannerAdListener = bannerAdListener; }
}
