// Stands in for BidMachine's rewarded ad (io.bidmachine.rewarded.RewardedAd): only what the ad-quality SDK calls.
package io.bidmachine.rewarded;

public class RewardedAd {
    public RewardedListener listener;
    public void setListener(RewardedListener listener) { this.listener = listener; }
}
