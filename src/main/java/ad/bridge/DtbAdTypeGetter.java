/*
 * Adapts an Amazon DTB lookup to AdCallable: call casts the first argument to DTBAdSize and
 * returns its ad type, leaving the callback handler unused.
 */
package ad.bridge;

import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;

public final class DtbAdTypeGetter implements AdCallable {
    public final AmazonRef amazonRef;

    public DtbAdTypeGetter(AmazonRef amazonRef) {
        this.amazonRef = amazonRef;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler callbackHandler) {
        DTBAdSize dtbAdSize = (DTBAdSize) args.get(0);
        // Fails with NullPointerException when amazonRef is null.
        amazonRef.getClass();
        return dtbAdSize.getDTBAdType();
    }
}
