/*
 * Returns the slot id of the FiveAdInterface ad passed at argument index 0.
 */
package ad.bridge;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

public final class SlotIdGetter implements AdCallable {
    public final FiveAdSpecHelper owner;

    public SlotIdGetter(FiveAdSpecHelper owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        // The cast accepts any FiveAdInterface implementation, not just a single ad class.
        final var ad = (FiveAdInterface) instance.get(0);
        return ad.getSlotId();
    }
}
