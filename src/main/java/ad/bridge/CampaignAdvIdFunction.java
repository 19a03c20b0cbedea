/*
 * Callable that returns the advertiser id of the CampaignEx given as the first list element. The
 * purchase callback handler is unused.
 */
package ad.bridge;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignAdvIdFunction implements AdCallable {
    public final MintegralRef sdk;

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        CampaignEx campaignEx = (CampaignEx) arrayList.get(0);
        // The result is discarded. The call throws NullPointerException when sdk is null.
        this.sdk.getClass();
        return campaignEx.getAdvId();
    }

    public CampaignAdvIdFunction(MintegralRef holder) {
        this.sdk = holder;
    }
}
