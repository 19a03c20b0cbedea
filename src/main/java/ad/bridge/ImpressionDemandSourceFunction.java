/*
 * Returns the demand source of the FairBid ImpressionData given as the first argument; the adapter
 * is only dereferenced and the handler goes unused.
 */
package ad.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

public final class ImpressionDemandSourceFunction implements AdCallable {
   public final FairBidAdapter source;

   public ImpressionDemandSourceFunction(FairBidAdapter source) {
      this.source = source;
   }

   @Override
   public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
      ImpressionData data = (ImpressionData)args.get(0);
      this.source.getClass();
      return data.getDemandSource();
   }
}
