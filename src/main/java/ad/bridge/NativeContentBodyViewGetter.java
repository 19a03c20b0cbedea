/*
 * Callable that fetches args[0] through AdLog.getArg with NativeContentAdView as the expected
 * class, then returns the view registered as that ad view's body. source is dereferenced only.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;

public final class NativeContentBodyViewGetter implements AdCallable {
    public NativeContentBodyViewGetter(GoogleAdsRef googleAdsRef) {
        this.source = googleAdsRef;
    }

    public final GoogleAdsRef source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        NativeContentAdView nativeContentAdView = (NativeContentAdView) AdLog.getArg(args, 0, NativeContentAdView.class);
        source.getClass();
        return nativeContentAdView.getBodyView();
    }
}
