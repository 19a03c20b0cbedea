/*
 * Returns the list of video file URLs from the AdParams passed as the first argument. The list's
 * first element and the AdAdapter reference are checked to exist first.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class VideoUrlsFunction implements AdCallable
{
    public final AdAdapter videoSource;
    
    public VideoUrlsFunction(final AdAdapter videoSource) {
        this.videoSource = videoSource;
    }
    
    @Override
    public final Object call(final ArrayList list, final PurchaseCallbackHandler purchaseCallbackHandler) {
        list.get(0);
        this.videoSource.getClass();
        return ((AdParams)list.get(0)).getVideoFileUrlsList();
    }
}
