/*
 * Builds request parameters from a SessionConfig, which it stores as its source. collectParams
 * merges two JSON arrays: the one under the session's key in the session settings, then the one
 * under a fixed key in the current config. Session entries come first. The constructor also sets a
 * 120-second timeout.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RequestParamsBuilder extends SessionHolder
{
    public static final String PARAMS_KEY = StringFog.decrypt("", "");
    public static final String EXTRA_PARAMS_KEY = StringFog.decrypt("", "");
    public static final String DEVICE_PARAMS_KEY = StringFog.decrypt("", "");
    public static final String SESSION_PARAMS_KEY;
    public final int timeoutMillis;
    public final String configKey;
    public final String statusKey;
    
    public RequestParamsBuilder(final SessionConfig session) {
        // 120 seconds converted to milliseconds gives 120000.
        this.timeoutMillis = (int)TimeUnit.SECONDS.toMillis(120L);
        this.configKey = StringFog.decrypt("", "");
        this.statusKey = StringFog.decrypt("", "");
        this.source = session;
    }
    
    // Combines the session's own entries with those of the current config.
    public final ArrayList collectParams() {
        final SessionConfig session = (SessionConfig)this.source;
        final JSONObject settings = session.settings;
        final String key = session.key;
        ArrayList list = new ArrayList<Object>();
        final String tag = DeviceInfoCollector.TAG;
        final JSONArray optJSONArray = settings.optJSONArray(key);
        // A missing or non-array entry leaves the list empty rather than null.
        if (optJSONArray != null) {
            list = DeviceInfoCollector.toArrayList(optJSONArray);
        }
        final JSONObject config;
        // config is read under this object's lock, then used outside it.
        synchronized (this) {
            config = (JSONObject)this.config;
        }
        final String s = StringFog.decrypt("", "");
        final ArrayList<Object> list3 = new ArrayList<Object>();
        final JSONArray optJSONArray2 = config.optJSONArray(s);
        // A missing config array adds nothing. Example: session entries [a, b] and config entries
        // [c] give [a, b, c].
        list.addAll(optJSONArray2 != null ? DeviceInfoCollector.toArrayList(optJSONArray2) : list3);
        return list;
    }
    
    static {
        SESSION_PARAMS_KEY = StringFog.decrypt("", "");
    }
}
