/*
 * Sets the banner listener on an MBBannerView: argument 0 must be the view and argument 1 a
 * BannerAdListener, and the call returns null.
 */
package ad.bridge;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;

import java.util.ArrayList;

public final class BannerListenerSetter implements AdCallable {
    public final MbridgeRef ref;

    public BannerListenerSetter(MbridgeRef mbridgeRef) {
        this.ref = mbridgeRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        ((MBBannerView) arrayList.get(0)).setBannerAdListener((BannerAdListener) arrayList.get(1));
        return null;
    }
}
