/*
 * Callable that casts args[0] to a VAST VideoClicks model and returns its clickTrackings field
 * itself, so the caller holds the same object the model refers to.
 */
package ad.bridge;

import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.ArrayList;

public final class VideoClicksTrackingGetter implements AdCallable {
    public VideoClicksTrackingGetter(SmaatoRef smaatoRef) {
        this.source = smaatoRef;
    }

    public final SmaatoRef source;

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        SmaatoRef smaatoRef = source;
        VideoClicks videoClicks = (VideoClicks) args.get(0);
        smaatoRef.getClass();
        return videoClicks.clickTrackings;
    }
}
