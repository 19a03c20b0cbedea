package ad.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import billing.PurchaseCallbackHandler;

import java.util.ArrayList;

public final class RewardVideoExtsGetter implements AdCallable {
    public final RewardVideoRef ref;

    public RewardVideoExtsGetter(RewardVideoRef rewardVideoRef) {
        this.ref = rewardVideoRef;
    }

    @Override
    public final Object apply(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((RewardVideoAD) arrayList.get(0)).getExts();
    }
}
