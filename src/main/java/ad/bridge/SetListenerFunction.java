/*
 * Callable that sets the listener given as the second list element on the FiveAdInterface given as
 * the first, and returns null. Both elements must be present and of those types, or the get and
 * the casts throw.
 */
package ad.bridge;

import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdListener;

import java.util.ArrayList;

public final class SetListenerFunction implements AdCallable {
    public final FiveAdSpecHelper sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        FiveAdInterface fiveAdInterface = (FiveAdInterface) arrayList.get(0);
        FiveAdListener fiveAdListener = (FiveAdListener) arrayList.get(1);
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        fiveAdInterface.setListener(fiveAdListener);
        return null;
    }

    public SetListenerFunction(FiveAdSpecHelper helper) {
        this.sdk = helper;
    }
}
