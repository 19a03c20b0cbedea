package ad.bridge;

/** Hears config answers from the SDK's server. */
public interface AdListener {
    void onConfig(String key, String config);
}
