/*
 * Installs a show listener on a Moloco Banner, taking the banner from argument 0 and the
 * BannerAdShowListener from argument 1, and returns null because nothing is produced.
 */
package ad.bridge;

import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;

import java.util.ArrayList;

public final class BannerShowAction implements AdCallable {
    public final MolocoAdapter adapter;

    public BannerShowAction(MolocoAdapter molocoAdapter) {
        this.adapter = molocoAdapter;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        ((Banner) arrayList.get(0)).setAdShowListener((BannerAdShowListener) arrayList.get(1));
        return null;
    }
}
