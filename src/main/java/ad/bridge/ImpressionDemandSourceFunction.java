package ad.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class ImpressionDemandSourceFunction implements ResultFunction {
   public final FairBidAdapter source;

   public ImpressionDemandSourceFunction(FairBidAdapter source) {
      this.source = source;
   }

   @Override
   public final Object invoke(ArrayList args, PurchaseCallbackHandler handler) {
      ImpressionData data = (ImpressionData)args.get(0);
      this.source.getClass();
      return data.getDemandSource();
   }
}
