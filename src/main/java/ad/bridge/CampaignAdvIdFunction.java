package ad.bridge;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class CampaignAdvIdFunction implements AdCallable {
    public final CampaignHolder sdk;

    @Override // ad.bridge.AdCallable
    public final Object invoke(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        CampaignEx campaignEx = (CampaignEx) arrayList.get(0);
        this.sdk.getClass();
        return campaignEx.getAdvId();
    }

    public CampaignAdvIdFunction(CampaignHolder holder) {
        this.sdk = holder;
    }
}
