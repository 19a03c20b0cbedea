/*
 * Returns the icon view of the UnifiedNativeAdView at argument 0, which is fetched through
 * AdLog.getArg with the expected class rather than by a plain cast.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public final class IconViewGetter implements AdCallable {
    public final GoogleAdsRef ref;

    public IconViewGetter(GoogleAdsRef googleAdsRef) {
        this.ref = googleAdsRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((UnifiedNativeAdView) AdLog.getArg(arrayList, 0, UnifiedNativeAdView.class)).getIconView();
    }
}
