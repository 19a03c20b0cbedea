// Stands in for Smaato's video interstitial presenter (com.smaato.sdk.video.ad.InterstitialVideoAdPresenter): only what the ad-quality SDK calls.
package com.smaato.sdk.video.ad;

public class InterstitialVideoAdPresenter {
    public com.smaato.sdk.core.ad.InterstitialAdPresenter.Listener listener;
    public void setListener(com.smaato.sdk.core.ad.InterstitialAdPresenter.Listener listener) { this.listener = listener; }
}
