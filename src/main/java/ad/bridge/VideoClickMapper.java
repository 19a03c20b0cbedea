/*
 * AdCallable that casts the first argument to Smaato VideoClicks and returns its clickThrough
 * field; any other argument type throws ClassCastException.
 */
package ad.bridge;

import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.ArrayList;

public final class VideoClickMapper implements AdCallable {
    public final SmaatoRef videoAd;

    public VideoClickMapper(SmaatoRef videoAd) {
        this.videoAd = videoAd;
    }

    @Override // ad.bridge.AdCallable
    public final Object call(ArrayList args, PurchaseCallbackHandler callback) {
        return ((VideoClicks) args.get(0)).clickThrough;
    }
}
