/*
 * Returns the creative type of the FiveAdInterface passed as the first argument.
 */
package ad.bridge;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class CreativeTypeGetter implements AdCallable {
   public final FiveAdSpecHelper provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      // A first argument of another type makes this cast throw ClassCastException.
      FiveAdInterface ad = (FiveAdInterface)arguments.get(0);
      return ad.getCreativeType();
   }

   public CreativeTypeGetter(FiveAdSpecHelper provider) {
      this.provider = provider;
   }
}
