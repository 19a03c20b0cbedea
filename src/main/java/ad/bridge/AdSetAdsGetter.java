/*
 * Returns the ad list of the InMobi AdSet passed at argument index 0.
 */
package ad.bridge;

import com.inmobi.media.ads.network.common.model.AdSet;

import java.util.ArrayList;

public final class AdSetAdsGetter implements AdCallable {
    public final InMobiRef owner;

    public AdSetAdsGetter(InMobiRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        // The cast fails with ClassCastException if element 0 is not an AdSet, and an empty list
        // throws.
        final var set = (AdSet) instance.get(0);
        return set.getAds();
    }
}
