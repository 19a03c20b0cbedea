/*
 * Callable that reads the type field of the HyprMX Ad given as the first argument and returns it
 * unchanged.
 */
package ad.bridge;

import java.util.ArrayList;

public final class AdTypeGetter implements AdCallable {
   public final AdOwner owner;

   public AdTypeGetter(AdOwner owner) {
      this.owner = owner;
   }

   @Override
   public Object call(ArrayList args, PurchaseCallbackHandler handler) {
      AdOwner owner = this.owner;
      com.hyprmx.android.sdk.api.data.Ad ad = (com.hyprmx.android.sdk.api.data.Ad)args.get(0);
      // Throws NullPointerException when owner is null, before the ad's type is read.
      owner.getClass();
      return ad.type;
   }
}
