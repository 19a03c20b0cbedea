/*
 * Returns the HTML URL of the Mbridge CampaignEx given as the first argument. An empty list or a
 * null reference field throws before the cast.
 */
package ad.bridge;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class HtmlUrlFunction implements AdCallable
{
    public final MbridgeRef htmlSource;
    
    public HtmlUrlFunction(final MbridgeRef htmlSource) {
        this.htmlSource = htmlSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        list.get(0);
        this.htmlSource.getClass();
        return ((CampaignEx)list.get(0)).getHtmlUrl();
    }
}
