// Stands in for GDT's rewarded video ad (com.qq.e.ads.rewardvideo.RewardVideoAD): only what the ad-quality SDK calls.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    public java.util.Map exts;
    public java.util.Map getExts() { return exts; }
    public Object rewardAdType;
    public Object getRewardAdType() { return rewardAdType; }
}
