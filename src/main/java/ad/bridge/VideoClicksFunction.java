/*
 * Returns the video clicks of a VPAID AdParams passed as the first call argument, exposing that
 * getter as an AdCallable.
 */
package ad.bridge;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class VideoClicksFunction implements AdCallable {

    public final AdAdapter owner;

    public VideoClicksFunction(AdAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        AdParams adParams = (AdParams) arrayList.get(0);
        // Throws NullPointerException when owner is null.
        this.owner.getClass();
        return adParams.getVideoClicks();
    }
}
