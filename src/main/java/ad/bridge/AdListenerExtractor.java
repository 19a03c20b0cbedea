/*
 * Adapter callback that casts the first argument in the call list to a Google Mobile Ads AdView
 * and returns the AdListener currently set on it; the handler argument is unused.
 */
package ad.bridge;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class AdListenerExtractor implements AdCallable {
    public final GoogleAdsRef owner;

    public AdListenerExtractor(final GoogleAdsRef googleAdsRef) {
        this.owner = googleAdsRef;
    }

    @Override // ad.bridge.AdCallable
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        this.owner.getClass();
        final AdView adView = (AdView) AdLog.getArgument(list, 0, AdView.class);
        return adView.getAdListener();
    }
}
