/*
 * Reports whether end cards are enabled for the Smaato ng Ad passed as argument 0, returning the
 * SDK's answer as a boxed boolean.
 */
package ad.bridge;

import java.util.ArrayList;

public final class EndCardEnabledGetter implements AdCallable {
    public final SmaatoRef ref;

    public EndCardEnabledGetter(SmaatoRef smaatoRef) {
        this.ref = smaatoRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((com.smaato.sdk.ng.models.Ad) arrayList.get(0)).isEndCardEnabled();
    }
}
