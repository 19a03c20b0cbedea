/*
 * Puts a ChartboostDelegateWrapper in front of whatever delegate Chartboost held before, wrapping
 * that earlier delegate and installing the wrapper.
 */
package ad.bridge;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.ArrayList;

public final class ChartboostDelegateSetter implements AdCallable {
   public final ChartboostRef provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      // Read before setDelegate, so the wrapper holds the earlier delegate rather than itself.
      ChartboostDelegate delegate = (ChartboostDelegate)(Object)Chartboost.getDelegate();
      Chartboost.setDelegate(new ChartboostDelegateWrapper(delegate));
      return null;
   }

   public ChartboostDelegateSetter(ChartboostRef provider) {
      this.provider = provider;
   }
}
