/*
 * Callable that returns the creatives of the VAST InLine given as the first list element. The
 * purchase callback handler is unused.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.InLine;

public final class VastInLineCreativesFunction implements AdCallable {
    public final AdAdapter sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        InLine inLine = (InLine) arrayList.get(0);
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        return inLine.getCreatives();
    }

    public VastInLineCreativesFunction(AdAdapter adapter) {
        this.sdk = adapter;
    }
}
