/*
 * Adapts a Moloco banner to the AdCallable interface: call casts the first argument to Banner and
 * returns that banner's ad show listener.
 */
package ad.bridge;

import com.moloco.sdk.publisher.Banner;

import java.util.ArrayList;

public final class BannerShowListenerMapper implements AdCallable {
    public final MolocoAdapter owner;

    public BannerShowListenerMapper(MolocoAdapter owner) {
        this.owner = owner;
    }

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList args, PurchaseCallbackHandler callback) {
        return ((Banner) args.get(0)).getAdShowListener();
    }
}
