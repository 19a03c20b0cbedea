/*
 * Returns the creative id of the Ad that is passed as the first list element. The purchase
 * callback handler is ignored, and an empty list throws.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class NativeCreativeIdGetter implements AdCallable {
    public final AdAdapter owner;

    public NativeCreativeIdGetter(AdAdapter adAdapter) {
        this.owner = adAdapter;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        Ad ad = (Ad) arrayList.get(0);
        this.owner.getClass();
        return ad.getCreativeId();
    }
}
