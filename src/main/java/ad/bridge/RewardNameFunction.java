/*
 * Callable that returns the reward name of the RewardInfo given as the first list element. The
 * purchase callback handler is ignored.
 */
package ad.bridge;

import com.mbridge.msdk.out.RewardInfo;

import java.util.ArrayList;

public final class RewardNameFunction implements AdCallable {
    public final MbridgeRef sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        RewardInfo rewardInfo = (RewardInfo) arrayList.get(0);
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        return rewardInfo.getRewardName();
    }

    public RewardNameFunction(MbridgeRef mbridge) {
        this.sdk = mbridge;
    }
}
