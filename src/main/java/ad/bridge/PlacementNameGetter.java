package ad.bridge;

import billing.PurchaseCallbackHandler;

import com.tapjoy.TJPlacementData;

import java.util.ArrayList;

public final class PlacementNameGetter implements AdCallable {
   public final PlacementOwner owner;

   public PlacementNameGetter(PlacementOwner owner) {
      this.owner = owner;
   }

   @Override
   public Object invoke(ArrayList args, PurchaseCallbackHandler handler) {
      TJPlacementData data = (TJPlacementData)args.get(0);
      owner.getClass();
      return data.getPlacementName();
   }
}
