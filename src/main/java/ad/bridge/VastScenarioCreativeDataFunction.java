/*
 * Returns the vastScenarioCreativeData field read directly from the VastMediaFileScenario given as
 * the first argument; the Smaato reference is dereferenced after the cast, so a null source throws
 * before the field read.
 */
package ad.bridge;

import com.smaato.sdk.video.vast.model.VastMediaFileScenario;

import java.util.ArrayList;

public final class VastScenarioCreativeDataFunction implements AdCallable {
   public final SmaatoRef source;

   public VastScenarioCreativeDataFunction(SmaatoRef source) {
      this.source = source;
   }

   @Override
   public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
      SmaatoRef source = this.source;
      VastMediaFileScenario scenario = (VastMediaFileScenario)args.get(0);
      source.getClass();
      return scenario.vastScenarioCreativeData;
   }
}
