package ad.bridge;

import billing.PurchaseCallbackHandler;

import java.util.ArrayList;

public final class AdBrandGetter implements AdCallable {
    public final SmaatoRef ref;

    public AdBrandGetter(SmaatoRef smaatoRef) {
        this.ref = smaatoRef;
    }

    @Override
    public final Object apply(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((com.smaato.sdk.ng.models.Ad) arrayList.get(0)).isBrandAd();
    }
}
