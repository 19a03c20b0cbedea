// Stands in for Google Mobile Ads' reward of a rewarded ad (com.google.android.gms.ads.reward.RewardItem): only what the ad-quality SDK calls.
package com.google.android.gms.ads.reward;

public class RewardItem {
    public int amount;
    public int getAmount() { return amount; }
}
