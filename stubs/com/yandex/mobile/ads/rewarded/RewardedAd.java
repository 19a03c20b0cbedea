// Stands in for Yandex's rewarded ad (com.yandex.mobile.ads.rewarded.RewardedAd): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.rewarded;

public class RewardedAd {
    public final com.yandex.mobile.ads.common.AdInfo info;
    public RewardedAd(com.yandex.mobile.ads.common.AdInfo info) { this.info = info; }
    public com.yandex.mobile.ads.common.AdInfo getInfo() { return info; }
    public RewardedAdEventListener adEventListener;
    public void setAdEventListener(RewardedAdEventListener adEventListener) { this.adEventListener = adEventListener; }
}
