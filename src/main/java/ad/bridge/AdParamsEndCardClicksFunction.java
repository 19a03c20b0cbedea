/*
 * Callable that returns the end-card clicks of the AdParams given as the first list element. The
 * purchase callback handler is unused.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class AdParamsEndCardClicksFunction implements AdCallable {
    public final AdAdapter sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        AdParams adParams = (AdParams) arrayList.get(0);
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        return adParams.getEndCardClicks();
    }

    public AdParamsEndCardClicksFunction(AdAdapter adapter) {
        this.sdk = adapter;
    }
}
