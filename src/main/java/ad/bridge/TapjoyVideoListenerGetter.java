/*
 * Adapts a Tapjoy lookup to AdCallable: call casts the first argument to TJPlacement and returns
 * its video listener, leaving the callback handler unused.
 */
package ad.bridge;

import com.tapjoy.TJPlacement;

import java.util.ArrayList;

public final class TapjoyVideoListenerGetter implements AdCallable {
    public final TapjoyRef tapjoyRef;

    public TapjoyVideoListenerGetter(TapjoyRef tapjoyRef) {
        this.tapjoyRef = tapjoyRef;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        TJPlacement tjPlacement = (TJPlacement) args.get(0);
        // Throws NullPointerException when tapjoyRef is null.
        tapjoyRef.getClass();
        return tjPlacement.getVideoListener();
    }
}
