/*
 * Returns the banner URL of the CampaignEx passed as argument 0; any other argument type makes the
 * cast throw ClassCastException.
 */
package ad.bridge;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class BannerUrlGetter implements AdCallable {
    public final MbridgeRef ref;

    public BannerUrlGetter(MbridgeRef mbridgeRef) {
        this.ref = mbridgeRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((CampaignEx) arrayList.get(0)).getBannerUrl();
    }
}
