/*
 * Sets a BannerAdListener on a Mintegral MTGBannerView, with the view at argument 0 and the
 * listener at argument 1, and returns null because nothing is produced.
 */
package ad.bridge;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.MTGBannerView;

import java.util.ArrayList;

public final class MintegralBannerListenerSetter implements AdCallable {
    public final MintegralRef ref;

    public MintegralBannerListenerSetter(MintegralRef mintegralRef) {
        this.ref = mintegralRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        ((MTGBannerView) arrayList.get(0)).setBannerAdListener((BannerAdListener) arrayList.get(1));
        return null;
    }
}
