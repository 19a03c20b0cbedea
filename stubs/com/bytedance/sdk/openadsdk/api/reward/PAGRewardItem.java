// Stands in for Pangle's reward (com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem): only what the ad-quality SDK calls.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
    public String rewardName;
    public String getRewardName() { return rewardName; }
}
