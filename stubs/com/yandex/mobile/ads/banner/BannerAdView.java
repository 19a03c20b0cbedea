// Stands in for Yandex's banner view (com.yandex.mobile.ads.banner.BannerAdView): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.banner;

public class BannerAdView {
    public BannerAdEventListener bannerAdEventListener;
    public void setBannerAdEventListener(BannerAdEventListener bannerAdEventListener) { this.bannerAdEventListener = bannerAdEventListener; }
}
