// Stands in for myTarget's base interstitial (com.my.target.ads.BaseInterstitialAd): only what the ad-quality SDK calls.
package com.my.target.ads;

public class BaseInterstitialAd {
}
