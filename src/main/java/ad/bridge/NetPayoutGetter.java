/*
 * Returns the net payout of the FairBid ImpressionData passed as the first argument, read directly
 * from getNetPayout.
 */
package ad.bridge;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

public final class NetPayoutGetter implements AdCallable {
   public final FairBidAdapter provider;

   @Override
   public final Object call(ArrayList arguments, PurchaseCallbackHandler handler) {
      ImpressionData data = (ImpressionData)arguments.get(0);
      return data.getNetPayout();
   }

   public NetPayoutGetter(FairBidAdapter provider) {
      this.provider = provider;
   }
}
