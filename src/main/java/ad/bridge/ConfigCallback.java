package ad.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts a fetched config into the remote config. */
public final class ConfigCallback implements AdCallbackListener {
    public final RemoteConfig config;

    public ConfigCallback(RemoteConfig config) {
        this.config = config;
    }

    @Override
    public void onFetched(String key, String value) {
        try {
            synchronized (config) {
                config.json = new JSONObject(value);
            }
        } catch (JSONException e) {
            AdLog.logWarning(AdFetcher.TAG, "config not JSON: " + key);
        }
    }
}
