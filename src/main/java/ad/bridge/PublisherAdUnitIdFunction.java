/*
 * Callable that returns the ad unit id of the PublisherAdView given as the first argument. It
 * fetches that argument with AdLog.getArg and the expected class.
 */
package ad.bridge;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

public final class PublisherAdUnitIdFunction implements AdCallable {
    public final GoogleAdsRef sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        PublisherAdView publisherAdView = (PublisherAdView) AdLog.getArg(arrayList, 0, PublisherAdView.class);
        return publisherAdView.getAdUnitId();
    }

    public PublisherAdUnitIdFunction(GoogleAdsRef googleAds) {
        this.sdk = googleAds;
    }
}
