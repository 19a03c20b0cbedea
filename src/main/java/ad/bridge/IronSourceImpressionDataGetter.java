/*
 * Returns whatever getAllData() yields for the ironSource ImpressionData passed as the first
 * argument.
 */
package ad.bridge;

import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.ArrayList;

public final class IronSourceImpressionDataGetter implements AdCallable {
   public final LevelPlayRef provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      // The list must hold an ImpressionData at index 0; an empty list throws
      // IndexOutOfBoundsException.
      ImpressionData data = (ImpressionData)arguments.get(0);
      return data.getAllData();
   }

   public IronSourceImpressionDataGetter(LevelPlayRef provider) {
      this.provider = provider;
   }
}
