package ad.bridge;

import billing.PurchaseCallbackHandler;

import java.util.ArrayList;

public final class EndCardEnabledGetter implements AdCallable {
    public final SmaatoRef ref;

    public EndCardEnabledGetter(SmaatoRef smaatoRef) {
        this.ref = smaatoRef;
    }

    @Override
    public final Object apply(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((com.smaato.sdk.ng.models.Ad) arrayList.get(0)).isEndCardEnabled();
    }
}
