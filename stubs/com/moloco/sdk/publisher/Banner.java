// Stands in for Moloco's banner (com.moloco.sdk.publisher.Banner): only what the ad-quality SDK calls.
package com.moloco.sdk.publisher;

public class Banner {
    public BannerAdShowListener adShowListener;
    public BannerAdShowListener getAdShowListener() { return adShowListener; }
    public void setAdShowListener(BannerAdShowListener adShowListener) { this.adShowListener = adShowListener; }
}
