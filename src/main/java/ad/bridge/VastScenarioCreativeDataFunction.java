package ad.bridge;

import com.smaato.sdk.video.vast.model.VastMediaFileScenario;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class VastScenarioCreativeDataFunction implements ResultFunction {
   public final SmaatoRef source;

   public VastScenarioCreativeDataFunction(SmaatoRef source) {
      this.source = source;
   }

   @Override
   public final Object invoke(ArrayList args, PurchaseCallbackHandler handler) {
      SmaatoRef source = this.source;
      VastMediaFileScenario scenario = (VastMediaFileScenario)args.get(0);
      source.getClass();
      return scenario.vastScenarioCreativeData;
   }
}
