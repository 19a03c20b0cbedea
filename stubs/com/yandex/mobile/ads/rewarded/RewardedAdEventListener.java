// Stands in for Yandex's rewarded listener (com.yandex.mobile.ads.rewarded.RewardedAdEventListener): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.rewarded;

public interface RewardedAdEventListener {
    void onRewarded(Reward reward);
}
