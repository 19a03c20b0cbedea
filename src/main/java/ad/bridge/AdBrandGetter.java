/*
 * Answers whether the Smaato ng Ad passed as argument 0 is a brand ad, returning the SDK's answer
 * boxed.
 */
package ad.bridge;

import java.util.ArrayList;

public final class AdBrandGetter implements AdCallable {
    public final SmaatoRef ref;

    public AdBrandGetter(SmaatoRef smaatoRef) {
        this.ref = smaatoRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((com.smaato.sdk.ng.models.Ad) arrayList.get(0)).isBrandAd();
    }
}
