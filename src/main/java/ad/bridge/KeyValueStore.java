package ad.bridge;

import java.util.HashMap;

/** Values by key, with the time each was put. */
public final class KeyValueStore {
    public final HashMap values = new HashMap();

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
