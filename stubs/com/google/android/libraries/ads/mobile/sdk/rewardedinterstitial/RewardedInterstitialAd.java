// Stands in for the next-generation Google Mobile Ads rewarded interstitial (com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd): only what the ad-quality SDK calls.
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class RewardedInterstitialAd {
    public Object adMetadata;
    public Object getAdMetadata() { return adMetadata; }
    public ResponseInfo responseInfo;
    public ResponseInfo getResponseInfo() { return responseInfo; }
}
