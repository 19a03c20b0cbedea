package ad.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import billing.PurchaseCallbackHandler;

import java.util.ArrayList;

public final class RewardVideoTypeGetter implements AdCallable {
    public final RewardVideoRef ref;

    public RewardVideoTypeGetter(RewardVideoRef rewardVideoRef) {
        this.ref = rewardVideoRef;
    }

    @Override
    public final Object apply(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((RewardVideoAD) arrayList.get(0)).getRewardAdType();
    }
}
