/*
 * Callable that returns the creative id of the BannerView given as the first list element. The
 * purchase callback handler is ignored.
 */
package ad.bridge;

import com.smaato.sdk.banner.widget.BannerView;

import java.util.ArrayList;

public final class BannerCreativeIdFunction implements AdCallable {
    public final SmaatoRef sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        BannerView bannerView = (BannerView) arrayList.get(0);
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        return bannerView.getCreativeId();
    }

    public BannerCreativeIdFunction(SmaatoRef smaato) {
        this.sdk = smaato;
    }
}
