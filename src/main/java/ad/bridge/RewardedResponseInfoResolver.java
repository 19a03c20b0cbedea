/*
 * Returns the response info of the RewardedAd given as the first argument. The ad is fetched by
 * AdLog.getArgument with the RewardedAd class.
 */
package ad.bridge;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;

public final class RewardedResponseInfoResolver implements AdCallable {
   public final GoogleResponseRef adapter;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      Class<RewardedAd> type = RewardedAd.class;
      return ((RewardedAd)AdLog.getArgument(arguments, 0, type)).getResponseInfo();
   }

   public RewardedResponseInfoResolver(GoogleResponseRef adapter) {
      this.adapter = adapter;
   }
}
