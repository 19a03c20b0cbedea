/*
 * Returns the current processed request of an Inneractive ad spot passed as the first call
 * argument, exposing that getter as an AdCallable.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

public final class ProcessedRequestFunction implements AdCallable {

    public final InneractiveOwner owner;

    public ProcessedRequestFunction(InneractiveOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(ArrayList arrayList, PurchaseCallbackHandler handler) {
        InneractiveAdSpot inneractiveAdSpot = (InneractiveAdSpot) arrayList.get(0);
        // Throws NullPointerException if owner is null.
        this.owner.getClass();
        return inneractiveAdSpot.getCurrentProcessedRequest();
    }
}
