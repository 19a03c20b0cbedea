package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

/** The server's view states per activity class. */
public final class AdInsightsConfig {
    public static final String STATES_KEY = StringFog.decrypt("", "");
    public final JSONObject config;
    public final JSONObject fallbackStates = new JSONObject();

    public AdInsightsConfig(JSONObject config) {
        this.config = config;
    }
}
