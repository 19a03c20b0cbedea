/*
 * Returns the icon URI of the AppLovin native ad that is passed as the first list element. The
 * purchase callback handler is not used.
 */
package ad.bridge;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import java.util.ArrayList;

public final class AppLovinIconUriGetter implements AdCallable {
    public final AdMediator owner;

    public AppLovinIconUriGetter(AdMediator adMediator) {
        this.owner = adMediator;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        // The first element must be an AppLovinNativeAdImpl. An empty list or an element of
        // another type throws before any URI is read.
        AppLovinNativeAdImpl appLovinNativeAdImpl = (AppLovinNativeAdImpl) arrayList.get(0);
        this.owner.getClass();
        return appLovinNativeAdImpl.getIconUri();
    }
}
