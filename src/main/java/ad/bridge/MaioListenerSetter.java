/*
 * Installs the MaioAdsListenerInterface at argument index 0 through the static MaioAds setter and
 * returns null.
 */
package ad.bridge;

import java.util.ArrayList;

import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListenerInterface;
public final class MaioListenerSetter implements AdCallable {
    public final MaioOwner owner;

    public MaioListenerSetter(MaioOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        final var listener = (MaioAdsListenerInterface) instance.get(0);
        // The setter is static, so the listener is set on MaioAds itself rather than on an object
        // from the argument list.
        MaioAds.setMaioAdsListener(listener);
        return null;
    }
}
