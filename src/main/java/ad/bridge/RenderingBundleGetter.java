/*
 * Returns the rendering bundle of the DTBAdResponse passed as argument 0; a missing argument
 * throws IndexOutOfBoundsException, and a wrong type throws ClassCastException.
 */
package ad.bridge;

import com.amazon.device.ads.DTBAdResponse;

import java.util.ArrayList;

public final class RenderingBundleGetter implements AdCallable {
    public final AmazonRef ref;

    public RenderingBundleGetter(AmazonRef amazonRef) {
        this.ref = amazonRef;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler purchaseCallbackHandler) {
        return ((DTBAdResponse) arrayList.get(0)).getRenderingBundle();
    }
}
