/*
 * Returns the ad space id of the Smaato interstitial given as the first argument; an element that
 * is not an InterstitialAdBase makes the cast throw.
 */
package ad.bridge;

import com.smaato.sdk.interstitial.InterstitialAdBase;

import java.util.ArrayList;

public final class InterstitialAdSpaceIdFunction implements AdCallable {
   public final SmaatoRef source;

   public InterstitialAdSpaceIdFunction(SmaatoRef source) {
      this.source = source;
   }

   @Override
   public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
      InterstitialAdBase base = (InterstitialAdBase)args.get(0);
      this.source.getClass();
      return base.getAdSpaceId();
   }
}
