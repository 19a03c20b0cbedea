// Stands in for Smaato's interstitial ad (com.smaato.sdk.interstitial.InterstitialAdBase): only what the ad-quality SDK calls.
package com.smaato.sdk.interstitial;

public class InterstitialAdBase {
    public String adSpaceId;
    public String getAdSpaceId() { return adSpaceId; }
}
