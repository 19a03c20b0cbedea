package ad.bridge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receivers and the broadcasts still to deliver to them, as a local broadcast manager keeps
 * them; WireGuardMessageHandler's kind 3 drains the pending ones under the receivers' lock.
 */
public final class ReceiverRegistry {
    public final HashMap receivers = new HashMap();
    public final ArrayList pending = new ArrayList();
}
