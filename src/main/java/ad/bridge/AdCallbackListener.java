package ad.bridge;

/** Takes a fetched config entry. */
public interface AdCallbackListener {
    void onFetched(String key, String value);
}
