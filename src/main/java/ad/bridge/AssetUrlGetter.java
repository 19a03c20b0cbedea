/*
 * Callable that casts args[0] to a lite-SDK Ad and args[1] to an asset key, then returns
 * ad.getAssetUrl(key). A wrong type or a too-short list throws.
 */
package ad.bridge;

import java.util.ArrayList;

public final class AssetUrlGetter implements AdCallable {
    public AssetUrlGetter(AdAdapter adAdapter) {
        this.source = adAdapter;
    }

    public final AdAdapter source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        net.pubnative.lite.sdk.models.Ad ad = (net.pubnative.lite.sdk.models.Ad) args.get(0);
        String str = (String) args.get(1);
        source.getClass();
        return ad.getAssetUrl(str);
    }
}
