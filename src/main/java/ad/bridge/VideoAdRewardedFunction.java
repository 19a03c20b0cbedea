/*
 * Reports whether the PubNative VideoAd given as the first argument is rewarded, returning the
 * boolean boxed as the Object result; the handler is unused.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.VideoAd;

public final class VideoAdRewardedFunction implements AdCallable {
   public final AdAdapter source;

   public VideoAdRewardedFunction(AdAdapter source) {
      this.source = source;
   }

   @Override
   public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
      VideoAd ad = (VideoAd)args.get(0);
      this.source.getClass();
      return ad.isRewarded();
   }
}
