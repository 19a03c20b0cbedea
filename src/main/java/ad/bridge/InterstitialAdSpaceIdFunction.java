package ad.bridge;

import com.smaato.sdk.interstitial.InterstitialAdBase;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class InterstitialAdSpaceIdFunction implements ResultFunction {
   public final SmaatoRef source;

   public InterstitialAdSpaceIdFunction(SmaatoRef source) {
      this.source = source;
   }

   @Override
   public final Object invoke(ArrayList args, PurchaseCallbackHandler handler) {
      InterstitialAdBase base = (InterstitialAdBase)args.get(0);
      this.source.getClass();
      return base.getAdSpaceId();
   }
}
