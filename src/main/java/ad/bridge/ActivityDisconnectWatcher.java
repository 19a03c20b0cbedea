package ad.bridge;

import java.util.concurrent.ConcurrentHashMap;

/** The request encryption: its keys, the app it names, and the secrets to read the answers. */
public final class ActivityDisconnectWatcher {
    public final AppContext appContext;
    public final RequestEncryptor encryptor;
    public final RequestCache requestCache;
    public final Object clock = new Object();

    public ActivityDisconnectWatcher(AppContext appContext, RequestEncryptor encryptor, RequestCache requestCache) {
        this.appContext = appContext;
        this.encryptor = encryptor;
        this.requestCache = requestCache;
    }

    /** The answer to a request sent encrypted: 12 bytes of IV, then the ciphertext. */
    public byte[] decrypt(String requestId, byte[] answer) throws Exception {
        CacheEntry entry = (CacheEntry) ((ConcurrentHashMap) requestCache.entries).remove(requestId);
        if (entry == null || answer.length < 12) {
            return null;
        }
        byte[] iv = java.util.Arrays.copyOf(answer, 12);
        byte[] key = CryptoEngine.deriveKey(entry.secret, iv, CryptoEngine.INFO_PREFIX);
        return CryptoEngine.decrypt(key, iv, java.util.Arrays.copyOfRange(answer, 12, answer.length), null);
    }
}
