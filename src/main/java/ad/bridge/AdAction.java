/*
 * Single-method contract for running a named action against a session with its parameters.
 */
package ad.bridge;

import java.util.ArrayList;

public interface AdAction {
    Object execute(AdSession session, String action, ArrayList params,
                   PurchaseCallbackHandler handler, ChainLink adSdk);
}
