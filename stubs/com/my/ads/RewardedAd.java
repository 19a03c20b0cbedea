// Stands in for myTarget's rewarded ad (com.my.target.ads.RewardedAd): only what the ad-quality SDK calls.
package com.my.target.ads;

public class RewardedAd {
    /** Hears a rewarded ad. */
    public interface RewardedAdListener { }
}
