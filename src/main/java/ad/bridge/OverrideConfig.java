package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

/** Config values set on the device that replace the server's. */
public final class OverrideConfig {
    public final String overrideKey = StringFog.decrypt("", "");
    public JSONObject data = new JSONObject();

    public synchronized String getOverride(String key) {
        JSONObject overrides = data.optJSONObject(overrideKey);
        return overrides != null ? overrides.optString(key, null) : null;
    }
}
