// Stands in for Mintegral's reward (com.mbridge.msdk.out.RewardInfo): only what the ad-quality SDK calls.
package com.mbridge.msdk.out;

public class RewardInfo {
    public String rewardName;
    public String getRewardName() { return rewardName; }
}
