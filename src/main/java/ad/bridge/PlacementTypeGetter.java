/*
 * Maps the FairBid Constants.AdType passed as the first argument to its placement type.
 */
package ad.bridge;

import com.fyber.fairbid.internal.Constants;

import java.util.ArrayList;

public final class PlacementTypeGetter implements AdCallable {
   public final FairBidAdapter provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      Constants.AdType type = (Constants.AdType)arguments.get(0);
      // A null first argument throws NullPointerException here.
      return type.getPlacementType();
   }

   public PlacementTypeGetter(FairBidAdapter provider) {
      this.provider = provider;
   }
}
