package ad.bridge;

import com.inmobi.media.ads.network.common.model.AdSet;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class AdSetAdsGetter implements AdCallable {
    public final AdSetOwner owner;

    public AdSetAdsGetter(AdSetOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList instance,
            PurchaseCallbackHandler context) {
        final var set = (AdSet) instance.get(0);
        return set.getAds();
    }
}
