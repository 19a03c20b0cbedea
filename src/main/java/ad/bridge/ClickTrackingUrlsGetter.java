/*
 * Returns the click tracking URLs of the Smaato AdResponse given as argument 0, passing the value
 * through unchanged with no filtering.
 */
package ad.bridge;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

public final class ClickTrackingUrlsGetter implements AdCallable {
    public final SmaatoRef ref;

    public ClickTrackingUrlsGetter(SmaatoRef smaatoRef) {
        this.ref = smaatoRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((AdResponse) arrayList.get(0)).getClickTrackingUrls();
    }
}
