package ad.bridge;

import java.util.ArrayList;

/** A function that scripts call to set a network's state (0, 1 or 2). */
public final class StateCallback implements AdCallable {
    public final AdapterSpec spec;
    public final int kind;

    public StateCallback(AdapterSpec spec, int kind) {
        this.spec = spec;
        this.kind = kind;
    }

    @Override
    public final Object call(ArrayList args, PurchaseCallbackHandler handler) {
        synchronized (spec) {
            spec.state = kind;
        }
        return null;
    }
}
