/*
 * Returns the app id of a Vungle AppNode passed as the first call argument, through the AdCallable
 * interface.
 */
package ad.bridge;

import com.vungle.ads.internal.model.AppNode;

import java.util.ArrayList;

public final class AppIdFunction implements AdCallable {

    public final VungleAdapterSpec owner;

    public AppIdFunction(VungleAdapterSpec owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        AppNode appNode = (AppNode) arrayList.get(0);
        // Fails with NullPointerException when owner is null.
        this.owner.getClass();
        return appNode.getAppId();
    }
}
