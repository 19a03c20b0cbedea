/*
 * Returns the extras reported by the RewardVideoAD passed as argument 0, handing the SDK's value
 * back to the caller unchanged.
 */
package ad.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;

public final class RewardVideoExtsGetter implements AdCallable {
    public final GdtAdapterSpec ref;

    public RewardVideoExtsGetter(GdtAdapterSpec rewardVideoRef) {
        this.ref = rewardVideoRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((RewardVideoAD) arrayList.get(0)).getExts();
    }
}
