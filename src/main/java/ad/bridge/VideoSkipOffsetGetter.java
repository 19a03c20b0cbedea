/*
 * Returns the video skip offset of the Smaato ng Ad passed as argument 0, handing back the SDK's
 * value unchanged.
 */
package ad.bridge;

import java.util.ArrayList;

public final class VideoSkipOffsetGetter implements AdCallable {
    public final SmaatoRef ref;

    public VideoSkipOffsetGetter(SmaatoRef smaatoRef) {
        this.ref = smaatoRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((com.smaato.sdk.ng.models.Ad) arrayList.get(0)).getVideoSkipOffset();
    }
}
