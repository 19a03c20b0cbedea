/*
 * Adapts AdData to AdCallable: call casts the list's first element to AdData and returns its getJS
 * value, and the callback is unused.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.AdData;

public final class AdJsExtractor implements AdCallable {
    public final AdAdapter adapter;

    public AdJsExtractor(AdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object call(ArrayList list, PurchaseCallbackHandler callback) {
        AdData data = (AdData) list.get(0);
        adapter.getClass();
        return data.getJS();
    }
}
