/*
 * Returns whether the ad content of the Inneractive ad spot passed as the first argument is a
 * fullscreen ad.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

public final class FullscreenAdGetter implements AdCallable {
   public final InneractiveOwner provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      InneractiveAdSpot spot = (InneractiveAdSpot)arguments.get(0);
      // A spot whose getAdContent() gives null makes this line throw NullPointerException.
      return spot.getAdContent().isFullscreenAd();
   }

   public FullscreenAdGetter(InneractiveOwner provider) {
      this.provider = provider;
   }
}
