package ad.bridge;

import org.json.JSONObject;

/** The config the SDK's server sent last. */
public final class RemoteConfig {
    public JSONObject json = new JSONObject();
}
