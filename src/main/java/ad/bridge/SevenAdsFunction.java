/*
 * Callable that returns the HTML skip offset of the Ad given as the first list element. The
 * callback handler argument is ignored.
 */
package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class SevenAdsFunction implements AdCallable {
    public final SmaatoRef sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        Ad ad = (Ad) arrayList.get(0);
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        return ad.getHtmlSkipOffset();
    }

    public SevenAdsFunction(SmaatoRef smaato) {
        this.sdk = smaato;
    }
}
