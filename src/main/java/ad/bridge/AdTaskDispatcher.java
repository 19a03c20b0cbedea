package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import org.json.JSONObject;

/** The activity trackers the rules asked for, by the activity they follow. */
public final class AdTaskDispatcher {
    public final HashMap tasks = new HashMap();

    public static String keyFor(AdTaskDispatcher owner, JSONObject json) {
        return json.optString(StringFog.decrypt("", ""));
    }
}
