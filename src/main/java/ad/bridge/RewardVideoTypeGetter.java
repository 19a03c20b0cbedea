/*
 * Returns the reward ad type of the RewardVideoAD passed as argument 0, using the same
 * cast-and-read pattern as the extras getter.
 */
package ad.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;

public final class RewardVideoTypeGetter implements AdCallable {
    public final GdtAdapterSpec ref;

    public RewardVideoTypeGetter(GdtAdapterSpec rewardVideoRef) {
        this.ref = rewardVideoRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((RewardVideoAD) arrayList.get(0)).getRewardAdType();
    }
}
