/*
 * Callable that returns the image view of the NativeAdView given as the first argument. It fetches
 * the argument with AdLog.getArg and the expected class instead of a plain list get and cast.
 */
package ad.bridge;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class NativeAdImageViewFunction implements AdCallable {
    public final GoogleAdsRef sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        NativeAdView nativeAdView = (NativeAdView) AdLog.getArg(arrayList, 0, NativeAdView.class);
        return nativeAdView.getImageView();
    }

    public NativeAdImageViewFunction(GoogleAdsRef googleAds) {
        this.sdk = googleAds;
    }
}
