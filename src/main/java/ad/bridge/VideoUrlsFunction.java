package ad.bridge;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;
import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class VideoUrlsFunction implements AdCallable
{
    public final PubnativeRef videoSource;
    
    public VideoUrlsFunction(final PubnativeRef videoSource) {
        this.videoSource = videoSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        list.get(0);
        this.videoSource.getClass();
        return ((AdParams)list.get(0)).getVideoFileUrlsList();
    }
}
