// Stands in for Smaato's interstitial presenter (com.smaato.sdk.core.ad.InterstitialAdPresenter): only what the ad-quality SDK calls.
package com.smaato.sdk.core.ad;

public class InterstitialAdPresenter {
    /** Hears an interstitial. */
    public interface Listener { }
}
