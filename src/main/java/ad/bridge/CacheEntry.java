package ad.bridge;

/** The secret of a sent encrypted request, kept to read its answer. */
public final class CacheEntry {
    public final String key;
    public final long timestamp;
    public final byte[] secret;

    public CacheEntry(String key, long timestamp, byte[] secret) {
        this.key = key;
        this.timestamp = timestamp;
        this.secret = secret;
    }
}
