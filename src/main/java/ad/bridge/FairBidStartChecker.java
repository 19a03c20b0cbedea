package ad.bridge;

import com.fyber.FairBid;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class FairBidStartChecker implements AdCallable {
    public final FairBidAdapter owner;

    public FairBidStartChecker(FairBidAdapter fairBidAdapter) {
        this.owner = fairBidAdapter;
    }

    @Override
    public final Object invoke(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        this.owner.getClass();
        return FairBid.assertStarted();
    }
}
