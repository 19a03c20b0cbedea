/*
 * Sets the BidMachine rewarded listener passed as the second argument on the RewardedAd passed as
 * the first. It returns null because only the side effect matters.
 */
package ad.bridge;

import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;

import java.util.ArrayList;

public final class RewardedListenerSetter implements AdCallable {
  public final RewardedHolder adapterRef;

  public RewardedListenerSetter(RewardedHolder rewardedHolder) {
    this.adapterRef = rewardedHolder;
  }

  @Override
  public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
    RewardedAd rewardedAd = (RewardedAd) args.get(0);
    RewardedListener rewardedListener = (RewardedListener) args.get(1);
    rewardedAd.setListener(rewardedListener);
    return null;
  }
}
