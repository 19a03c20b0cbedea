package ad.bridge;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class InterstitialListenerSetter implements AdCallable {
    public final InterstitialOwner owner;

    public InterstitialListenerSetter(InterstitialOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList instance,
            PurchaseCallbackHandler context) {
        final var ad = (InterstitialAd) instance.get(0);
        final var listener = (InterstitialAdListener) instance.get(1);
        ad.setAdListener(listener);
        return null;
    }
}
