/*
 * Adapts AdParams to AdCallable: call casts the list's first element to AdParams and returns its
 * end-card redirect URL, ignoring the callback; an empty list or another element type throws.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class EndCardUrlExtractor implements AdCallable {
    public final AdAdapter adapter;

    public EndCardUrlExtractor(AdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object call(ArrayList list, PurchaseCallbackHandler callback) {
        AdParams params = (AdParams) list.get(0);
        adapter.getClass();
        return params.getEndCardRedirectUrl();
    }
}
