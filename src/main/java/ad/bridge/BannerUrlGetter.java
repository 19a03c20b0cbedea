package ad.bridge;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import billing.PurchaseCallbackHandler;

import java.util.ArrayList;

public final class BannerUrlGetter implements AdCallable {
    public final MbridgeRef ref;

    public BannerUrlGetter(MbridgeRef mbridgeRef) {
        this.ref = mbridgeRef;
    }

    @Override
    public final Object apply(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((CampaignEx) arrayList.get(0)).getBannerUrl();
    }
}
