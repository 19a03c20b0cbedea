/*
 * Callable that takes a RewardedVideoAd from argument 0 through AdLog.getArg and returns the
 * listener currently set on it.
 */
package ad.bridge;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

public final class RewardedVideoListenerGetter implements AdCallable {
   public final GoogleAdsRef owner;

   public RewardedVideoListenerGetter(GoogleAdsRef owner) {
      this.owner = owner;
   }

   @Override
   public Object call(ArrayList args, PurchaseCallbackHandler handler) {
      Class<RewardedVideoAd> c = RewardedVideoAd.class;
      // A null owner throws NullPointerException here, before any argument is read.
      owner.getClass();
      RewardedVideoAd obj = (RewardedVideoAd) AdLog.getArg(args, 0, c);
      return obj.getRewardedVideoAdListener();
   }
}
