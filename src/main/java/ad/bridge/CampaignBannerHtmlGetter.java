/*
 * Adapts an MBridge lookup to AdCallable: call casts the first argument to CampaignEx and returns
 * its banner HTML, ignoring the callback handler.
 */
package ad.bridge;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignBannerHtmlGetter implements AdCallable {
    public final MbridgeRef mbridgeRef;

    public CampaignBannerHtmlGetter(MbridgeRef mbridgeRef) {
        this.mbridgeRef = mbridgeRef;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        CampaignEx campaignEx = (CampaignEx) args.get(0);
        // Throws NullPointerException here if mbridgeRef is null, before the campaign is read.
        mbridgeRef.getClass();
        return campaignEx.getBannerHtml();
    }
}
