/*
 * Callable that casts args[0] to CampaignEx and returns its link type. source is dereferenced, so
 * a null source throws NullPointerException before the campaign is read.
 */
package ad.bridge;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignLinkTypeGetter implements AdCallable {
    public CampaignLinkTypeGetter(MbridgeRef mbridgeRef) {
        this.source = mbridgeRef;
    }

    public final MbridgeRef source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        CampaignEx campaignEx = (CampaignEx) args.get(0);
        source.getClass();
        return campaignEx.getLinkType();
    }
}
