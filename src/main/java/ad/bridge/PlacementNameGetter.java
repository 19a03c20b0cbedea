/*
 * Callable that casts the first argument to Tapjoy's TJPlacementData and returns its placement
 * name; an argument of another type throws ClassCastException.
 */
package ad.bridge;

import com.tapjoy.TJPlacementData;

import java.util.ArrayList;

public final class PlacementNameGetter implements AdCallable {
   public final TapjoyRef owner;

   public PlacementNameGetter(TapjoyRef owner) {
      this.owner = owner;
   }

   @Override
   public Object call(ArrayList args, PurchaseCallbackHandler handler) {
      TJPlacementData data = (TJPlacementData)args.get(0);
      owner.getClass();
      return data.getPlacementName();
   }
}
