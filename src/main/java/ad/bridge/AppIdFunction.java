package ad.bridge;

import com.vungle.ads.internal.model.AppNode;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class AppIdFunction implements AdCallable {

    public final VungleRef owner;

    public AppIdFunction(VungleRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        AppNode appNode = (AppNode) arrayList.get(0);
        this.owner.getClass();
        return appNode.getAppId();
    }
}
