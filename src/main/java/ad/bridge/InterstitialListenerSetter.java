/*
 * Attaches the Facebook InterstitialAdListener at argument index 1 to the InterstitialAd at index
 * 0. It returns null because the setter produces no result.
 */
package ad.bridge;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

public final class InterstitialListenerSetter implements AdCallable {
    public final FacebookAdsChecker owner;

    public InterstitialListenerSetter(FacebookAdsChecker owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        final var ad = (InterstitialAd) instance.get(0);
        // Both casts fail with ClassCastException if the two arguments arrive in the other order,
        // and a list shorter than two throws.
        final var listener = (InterstitialAdListener) instance.get(1);
        ad.setAdListener(listener);
        return null;
    }
}
