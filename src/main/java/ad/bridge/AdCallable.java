package ad.bridge;

import java.util.ArrayList;

/** A function of a network's table, called by scripts on that network's objects. */
public interface AdCallable {
    Object call(ArrayList args, PurchaseCallbackHandler handler);
}
