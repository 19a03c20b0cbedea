// Stands in for BidMachine's rewarded listener (io.bidmachine.rewarded.RewardedListener): only what the ad-quality SDK calls.
package io.bidmachine.rewarded;

public interface RewardedListener {
}
