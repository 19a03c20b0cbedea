package ad.bridge;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class FullscreenAdGetter implements AdCallable {
   public final InneractiveRef provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      InneractiveAdSpot spot = (InneractiveAdSpot)arguments.get(0);
      return spot.getAdContent().isFullscreenAd();
   }

   public FullscreenAdGetter(InneractiveRef provider) {
      this.provider = provider;
   }
}
