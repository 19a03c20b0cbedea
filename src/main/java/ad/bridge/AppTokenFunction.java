/*
 * Callable that ignores both of its arguments and returns the app token from HyBid's static
 * accessor.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.HyBid;

public final class AppTokenFunction implements AdCallable {
    public final AdAdapter sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        // Throws NullPointerException when sdk is null; the result itself is unused.
        this.sdk.getClass();
        return HyBid.getAppToken();
    }

    public AppTokenFunction(AdAdapter adapter) {
        this.sdk = adapter;
    }
}
