/*
 * Callable that fetches args[0] as a NativeAdView through AdLog.getArg, which is given the
 * expected class, and returns that view's advertiser view. source is dereferenced only.
 */
package ad.bridge;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public final class NativeAdvertiserViewGetter implements AdCallable {
    public NativeAdvertiserViewGetter(GoogleAdsRef googleAdsRef) {
        this.source = googleAdsRef;
    }

    public final GoogleAdsRef source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        NativeAdView nativeAdView = (NativeAdView) AdLog.getArg(args, 0, NativeAdView.class);
        source.getClass();
        return nativeAdView.getAdvertiserView();
    }
}
