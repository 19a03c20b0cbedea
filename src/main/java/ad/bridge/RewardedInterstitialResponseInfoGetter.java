/*
 * Callable that takes a RewardedInterstitialAd from argument 0 through AdLog.getArg and returns
 * its response info; owner is touched only by getClass, so a null owner throws before the ad is
 * fetched.
 */
package ad.bridge;

import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd;

import java.util.ArrayList;

public final class RewardedInterstitialResponseInfoGetter implements AdCallable {
   public final GoogleResponseRef owner;

   public RewardedInterstitialResponseInfoGetter(GoogleResponseRef owner) {
      this.owner = owner;
   }

   @Override
   public Object call(ArrayList args, PurchaseCallbackHandler handler) {
      Class<RewardedInterstitialAd> type = RewardedInterstitialAd.class;
      owner.getClass();
      return ((RewardedInterstitialAd) AdLog.getArg(args, 0, type)).getResponseInfo();
   }
}
