package ad.bridge;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

import billing.PurchaseCallbackHandler;

public final class SlotIdGetter implements AdCallable {
    public final FiveAdSpecHelper owner;

    public SlotIdGetter(FiveAdSpecHelper owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList instance,
            PurchaseCallbackHandler context) {
        final var ad = (FiveAdInterface) instance.get(0);
        return ad.getSlotId();
    }
}
