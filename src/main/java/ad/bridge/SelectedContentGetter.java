/*
 * Returns the selected content controller of the Inneractive unit controller passed at argument
 * index 0.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import java.util.ArrayList;

public final class SelectedContentGetter implements AdCallable {
    public final InneractiveOwner owner;

    public SelectedContentGetter(InneractiveOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList instance,
            PurchaseCallbackHandler context) {
        // An empty list or an element of another type throws here before any SDK call is made.
        final var controller = (InneractiveUnitController) instance.get(0);
        return controller.getSelectedContentController();
    }
}
