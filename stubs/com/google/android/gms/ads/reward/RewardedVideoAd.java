// Stands in for Google Mobile Ads' older rewarded video ad (com.google.android.gms.ads.reward.RewardedVideoAd): only what the ad-quality SDK calls.
package com.google.android.gms.ads.reward;

public class RewardedVideoAd {
    public Object adMetadata;
    public Object getAdMetadata() { return adMetadata; }
    public Object rewardedVideoAdListener;
    public Object getRewardedVideoAdListener() { return rewardedVideoAdListener; }
}
