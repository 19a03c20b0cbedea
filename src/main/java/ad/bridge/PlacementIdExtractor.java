/*
 * Adapter callback that casts the first element of the call list to an InMobi AdResponse and
 * returns its placement id; the list must be non-empty and the handler argument is unused.
 */
package ad.bridge;

import com.inmobi.media.ads.network.common.model.AdResponse;

import java.util.ArrayList;

public final class PlacementIdExtractor implements AdCallable {
    public final InMobiRef owner;

    public PlacementIdExtractor(final InMobiRef inmobiRef) {
        this.owner = inmobiRef;
    }

    @Override // ad.bridge.AdCallable
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        final AdResponse adResponse = (AdResponse) list.get(0);
        this.owner.getClass();
        return adResponse.getPlacementId();
    }
}
