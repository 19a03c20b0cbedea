package ad.bridge;

import com.smaato.sdk.ng.models.Ad;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class AdClickUrlGetter implements AdCallable {
    public final SmaatoRef owner;

    public AdClickUrlGetter(SmaatoRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList instance,
            PurchaseCallbackHandler context) {
        final var ad = (Ad) instance.get(0);
        return ad.getContentInfoClickUrl();
    }
}
