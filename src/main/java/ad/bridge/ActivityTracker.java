/*
 * Picks a ViewState for an activity using a process-wide singleton. Entries in activityConfigs
 * come first, then a name-to-state map built lazily from the SDK's AdInsightsConfig, and last the
 * SDK default state. The lazy map is built once under the instance lock and reused after that.
 * Every public lookup is synchronized on the instance.
 */
package ad.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class ActivityTracker {
    public static ActivityTracker INSTANCE;
    public HashMap configMap;
    public final HashMap activityConfigs = new HashMap();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * Creates the single instance lazily under the class lock, so every caller gets the same
     * object.
     */
    public static synchronized ActivityTracker getInstance() {
        ActivityTracker activityTracker;
        synchronized (ActivityTracker.class) {
            if (INSTANCE == null) {
                INSTANCE = new ActivityTracker();
            }
            activityTracker = INSTANCE;
        }
        return activityTracker;
    }

    /**
     * The map is built only once, because configMap stays non-null after the first call and later
     * config changes are not read. States come from the STATES_KEY object, or from fallbackStates
     * when that key is missing. With no config or no states the map stays empty, and a
     * LinkedHashMap keeps the JSON key order.
     */
    public final synchronized HashMap getConfigMap() {
        if (configMap == null) {
            configMap = new HashMap();
            AdInsightsConfig adInsightsConfig = (AdInsightsConfig) SdkInstance.getInstance().adInsightsConfig;
            JSONObject jSONObjectOptJSONObject;
            if (adInsightsConfig != null) {
                jSONObjectOptJSONObject = adInsightsConfig.config.optJSONObject(AdInsightsConfig.STATES_KEY);
                if (jSONObjectOptJSONObject == null) {
                    jSONObjectOptJSONObject = adInsightsConfig.fallbackStates;
                }
            } else {
                jSONObjectOptJSONObject = null;
            }
            if (jSONObjectOptJSONObject != null) {
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                Iterator<String> itKeys = jSONObjectOptJSONObject.keys();
                while (itKeys.hasNext()) {
                    String next = itKeys.next();
                    linkedHashMap.put(next, ViewState.parse(jSONObjectOptJSONObject.optString(next)));
                }
                configMap = linkedHashMap;
            }
        }
        return configMap;
    }

    public final synchronized ViewState findConfigForActivity(Activity activity) {
        if (activity != null) {
            String name = activity.getClass().getName();
            // The lookup key is the fully qualified class name. A null activity, or a name found
            // in neither map, falls through to the parsed default state.
            if (new HashMap(activityConfigs).containsKey(name)) {
                return (ViewState) new HashMap(activityConfigs).get(name);
            }
            if (getConfigMap().containsKey(name)) {
                return (ViewState) getConfigMap().get(name);
            }
        }
        return ViewState.parse(SdkInstance.getInstance().getDefaultState());
    }

    public final synchronized boolean isActivityConfigured(Activity activity) {
        return ViewState.DEFAULT == findConfigForActivity(activity);
    }
}
