package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.VideoAd;

import billing.PurchaseCallbackHandler;

public final class VideoAdRewardedFunction implements ResultFunction {
   public final VastOwner source;

   public VideoAdRewardedFunction(VastOwner source) {
      this.source = source;
   }

   @Override
   public final Object invoke(ArrayList args, PurchaseCallbackHandler handler) {
      VideoAd ad = (VideoAd)args.get(0);
      this.source.getClass();
      return ad.isRewarded();
   }
}
