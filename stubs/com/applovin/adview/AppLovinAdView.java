// Stands in for AppLovin's banner view (com.applovin.adview.AppLovinAdView): only what the ad-quality SDK calls.
package com.applovin.adview;

public class AppLovinAdView {
    public AdViewController adViewController;
    public AdViewController getAdViewController() { return adViewController; }
}
