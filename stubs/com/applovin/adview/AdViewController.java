// Stands in for AppLovin's banner controller (com.applovin.adview.AdViewController): only what the ad-quality SDK calls.
package com.applovin.adview;

public class AdViewController {
    public com.applovin.sdk.AppLovinAdDisplayListener adDisplayListener;
    public void setAdDisplayListener(com.applovin.sdk.AppLovinAdDisplayListener adDisplayListener) { this.adDisplayListener = adDisplayListener; }
}
