package ad.bridge;

import java.util.concurrent.ConcurrentHashMap;

/** The secrets of the encrypted requests sent lately, by request id. */
public final class RequestCache {
    public final Object entries = new ConcurrentHashMap();
    public final long ttlMillis;

    public RequestCache(long ttlMillis) {
        this.ttlMillis = ttlMillis;
    }
}
