/*
 * Returns the data of a TTAdConfig passed as the first call argument, through the AdCallable
 * interface.
 */
package ad.bridge;

import com.bytedance.sdk.openadsdk.TTAdConfig;

import java.util.ArrayList;

public final class TtConfigDataFunction implements AdCallable {

    public final RewardItemOwner owner;

    public TtConfigDataFunction(RewardItemOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        TTAdConfig tTAdConfig = (TTAdConfig) arrayList.get(0);
        // Throws NullPointerException when owner is null.
        this.owner.getClass();
        return tTAdConfig.getData();
    }
}
