/*
 * Exposes the placement id of a BidMachine AdRequestParameters, taken as the first call argument,
 * through the AdCallable interface.
 */
package ad.bridge;

import io.bidmachine.AdRequestParameters;

import java.util.ArrayList;

public final class AdRequestPlacementFunction implements AdCallable {

    public final RewardedHolder owner;

    public AdRequestPlacementFunction(RewardedHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        AdRequestParameters adRequestParameters = (AdRequestParameters) arrayList.get(0);
        // Throws NullPointerException before the lookup if owner is null; the owner is not
        // otherwise used.
        this.owner.getClass();
        return adRequestParameters.getPlacementId();
    }
}
