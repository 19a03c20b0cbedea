/*
 * Returns the price view of the Google NativeAdView found at argument index 0.
 */
package ad.bridge;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class PriceViewGetter implements AdCallable {
    public final GoogleAdsRef owner;

    public PriceViewGetter(GoogleAdsRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        // Fetches the argument through AdLog.getArg with the expected class, rather than by a
        // plain cast of instance.get(0).
        return ((NativeAdView) AdLog.getArg(instance, 0, NativeAdView.class))
                .getPriceView();
    }
}
