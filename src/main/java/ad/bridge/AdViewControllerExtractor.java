/*
 * Adapter callback that casts the first element of the call list to an AppLovinAdView and returns
 * its ad view controller; the list must be non-empty and the handler argument is unused.
 */
package ad.bridge;

import com.applovin.adview.AppLovinAdView;

import java.util.ArrayList;

public final class AdViewControllerExtractor implements AdCallable {
    public final AdMediator owner;

    public AdViewControllerExtractor(final AdMediator adMediator) {
        this.owner = adMediator;
    }

    @Override // ad.bridge.AdCallable
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        final AppLovinAdView appLovinAdView = (AppLovinAdView) list.get(0);
        this.owner.getClass();
        return appLovinAdView.getAdViewController();
    }
}
