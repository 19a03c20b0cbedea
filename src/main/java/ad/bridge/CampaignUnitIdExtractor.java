/*
 * Adapter callback that casts the first element of the call list to CampaignEx and returns its
 * campaign unit id; the list must be non-empty and the handler argument is unused.
 */
package ad.bridge;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignUnitIdExtractor implements AdCallable {
    public final MbridgeRef owner;

    public CampaignUnitIdExtractor(final MbridgeRef mbridgeRef) {
        this.owner = mbridgeRef;
    }

    @Override // ad.bridge.AdCallable
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        final CampaignEx campaignEx = (CampaignEx) list.get(0);
        this.owner.getClass();
        return campaignEx.getCampaignUnitId();
    }
}
