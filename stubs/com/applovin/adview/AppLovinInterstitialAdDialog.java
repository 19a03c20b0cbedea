// Stands in for AppLovin's interstitial dialog (com.applovin.adview.AppLovinInterstitialAdDialog): only what the ad-quality SDK calls.
package com.applovin.adview;

public class AppLovinInterstitialAdDialog {
    public com.applovin.sdk.AppLovinAdVideoPlaybackListener adVideoPlaybackListener;
    public void setAdVideoPlaybackListener(com.applovin.sdk.AppLovinAdVideoPlaybackListener adVideoPlaybackListener) { this.adVideoPlaybackListener = adVideoPlaybackListener; }
}
