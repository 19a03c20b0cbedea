/*
 * Returns the store view of a NativeAppInstallAdView taken from the first argument.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

public final class NativeStoreViewGetter implements AdCallable {
    public final GoogleAdsRef owner;

    public NativeStoreViewGetter(GoogleAdsRef googleAdsRef) {
        this.owner = googleAdsRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        Class<NativeAppInstallAdView> cls = NativeAppInstallAdView.class;
        this.owner.getClass();
        // AdLog.getArg receives index 0 and the expected class. Its result is cast to
        // NativeAppInstallAdView before getStoreView is called.
        return ((NativeAppInstallAdView) AdLog.getArg(arrayList, 0, cls)).getStoreView();
    }
}
