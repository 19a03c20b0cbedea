package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

/** Which activity a tracker follows. */
public final class TrackerSettings {
    public final String activityClass;

    public TrackerSettings(JSONObject json) {
        this.activityClass = json.optString(StringFog.decrypt("", ""));
    }
}
