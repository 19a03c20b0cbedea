/*
 * Callable that casts args[0] to AppLovinNativeAdImpl and returns its main image URI. source is
 * dereferenced only, so a null source throws, and a missing or mistyped argument throws too.
 */
package ad.bridge;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import java.util.ArrayList;

public final class NativeAdImageUriGetter implements AdCallable {
    public NativeAdImageUriGetter(AdMediator adMediator) {
        this.source = adMediator;
    }

    public final AdMediator source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        AppLovinNativeAdImpl appLovinNativeAdImpl = (AppLovinNativeAdImpl) args.get(0);
        source.getClass();
        return appLovinNativeAdImpl.getMainImageUri();
    }
}
