/*
 * Reads the content-info click URL from the Smaato ad passed at argument index 0.
 */
package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

public final class AdClickUrlGetter implements AdCallable {
    public final SmaatoRef owner;

    public AdClickUrlGetter(SmaatoRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        // An empty list throws IndexOutOfBoundsException, and a non-Ad element throws
        // ClassCastException.
        final var ad = (Ad) instance.get(0);
        return ad.getContentInfoClickUrl();
    }
}
