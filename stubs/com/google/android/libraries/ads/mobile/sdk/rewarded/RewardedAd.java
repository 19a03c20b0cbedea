// Stands in for the next-generation Google Mobile Ads rewarded ad (com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd): only what the ad-quality SDK calls.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class RewardedAd {
    public ResponseInfo responseInfo;
    public ResponseInfo getResponseInfo() { return responseInfo; }
}
