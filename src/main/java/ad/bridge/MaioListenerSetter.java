package ad.bridge;

import java.util.ArrayList;

import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListenerInterface;
import billing.PurchaseCallbackHandler;

public final class MaioListenerSetter implements AdCallable {
    public final MaioOwner owner;

    public MaioListenerSetter(MaioOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList instance,
            PurchaseCallbackHandler context) {
        final var listener = (MaioAdsListenerInterface) instance.get(0);
        MaioAds.setMaioAdsListener(listener);
        return null;
    }
}
