/*
 * Returns the ad space id of the Smaato AdPresenter passed as the first argument.
 */
package ad.bridge;

import com.smaato.sdk.core.ad.AdPresenter;

import java.util.ArrayList;

public final class AdSpaceIdGetter implements AdCallable {
   public final SmaatoRef provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      // A first argument of any other type makes this cast throw ClassCastException.
      AdPresenter presenter = (AdPresenter)arguments.get(0);
      return presenter.getAdSpaceId();
   }

   public AdSpaceIdGetter(SmaatoRef provider) {
      this.provider = provider;
   }
}
