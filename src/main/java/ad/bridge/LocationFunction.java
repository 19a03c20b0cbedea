/*
 * Returns the location of a Chartboost CBInPlay passed as the first call argument, through the
 * AdCallable interface.
 */
package ad.bridge;

import com.chartboost.sdk.InPlay.CBInPlay;

import java.util.ArrayList;

public final class LocationFunction implements AdCallable {

    public final ChartboostRef owner;

    public LocationFunction(ChartboostRef owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        CBInPlay cBInPlay = (CBInPlay) arrayList.get(0);
        // Throws NullPointerException if owner is null.
        this.owner.getClass();
        return cBInPlay.getLocation();
    }
}
