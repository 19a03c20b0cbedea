/*
 * Exposes FairBid.assertStarted as a callable. The argument list and the purchase callback handler
 * are ignored, and the result is returned unchanged.
 */
package ad.bridge;

import com.fyber.FairBid;

import java.util.ArrayList;

public final class FairBidStartChecker implements AdCallable {
    public final FairBidAdapter owner;

    public FairBidStartChecker(FairBidAdapter fairBidAdapter) {
        this.owner = fairBidAdapter;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        this.owner.getClass();
        return FairBid.assertStarted();
    }
}
