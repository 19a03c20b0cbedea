package ad.bridge;

import org.json.JSONObject;

/** A session's settings: the key lists by group. */
public final class SessionConfig {
    public final JSONObject settings;
    public final String group;
    public final String key;

    public SessionConfig(JSONObject settings, String group, String key) {
        this.settings = settings;
        this.group = group;
        this.key = key;
    }
}
