/*
 * Applies a config JSON object as a report. It records the object, strips keys named by the
 * session settings, truncates the held payload value to size limits, posts a SendEventTask to the
 * main handler and publishes the result. The host's delegate must be a ReportManager, whose store
 * and session supply the locks, key lists and limits. Key removal changes the config object passed
 * to the constructor.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigApplyTask extends BaseTask {
    public final Reporter owner;
    public final JSONObject config;

    public ConfigApplyTask(Reporter owner, JSONObject config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void execute() {
        Controller host = this.owner.host;
        JSONObject config = this.config;
        ((ReportManager) host.delegate).recorder.record(config);
        ReportManager source = (ReportManager) host.delegate;
        ReportCallback callback = new ReportCallback(host);
        // The empty synchronized block only acquires and releases the store's monitor, so
        // execution waits while another thread holds it.
        synchronized (source.store) {
        }

        // Collect the keys that must be removed from the payload
        SessionHolder session = source.session();
        SessionConfig sessionConfig = (SessionConfig) session.md;
        JSONObject settings = sessionConfig.settings;
        String group = sessionConfig.group;
        // Starts empty, and is replaced by that array's contents when the settings object has an
        // array under the group name.
        List removedKeys = new ArrayList<>();
        String tag = DeviceInfoCollector.TAG;
        JSONArray groupKeys = settings.optJSONArray(group);
        if (groupKeys != null) {
            removedKeys = DeviceInfoCollector.toArrayList(groupKeys);
        }
        JSONObject sessionJson;
        synchronized (session) {
            sessionJson = (JSONObject) session.json;
        }
        String extraKeysName = StringFog.decrypt("", "");
        ArrayList noKeys = new ArrayList<>();
        JSONArray extraKeys = sessionJson.optJSONArray(extraKeysName);
        // Keys from the session JSON array are appended; a key listed twice or absent from config
        // is harmless, since JSONObject.remove then just returns null.
        removedKeys.addAll(extraKeys != null ? DeviceInfoCollector.toArrayList(extraKeys) : noKeys);
        for (String key : (List<String>) removedKeys) {
            config.remove(key);
        }

        source.store.getClass();
        Payload payload = new Payload(config);
        PayloadHolder holder = new PayloadHolder(payload);
        SessionHolder limits = source.session();
        limits.getClass();

        // Pick the size limit; debug mode may allow a larger one
        boolean extendedLimit = false;
        // The extended-limit flag is read only in debug mode; otherwise the smaller limit always
        // applies.
        if (SdkInstance.getInstance().debugMode) {
            JSONObject flags;
            synchronized (limits) {
                flags = (JSONObject) limits.json;
            }
            extendedLimit = flags.optBoolean(StringFog.decrypt("", ""), false);
        }
        JSONObject limitJson;
        synchronized (limits) {
            limitJson = (JSONObject) limits.json;
        }
        int maxSize;
        // Falls back to 1000000 or 9850 when the limit value is missing or not numeric.
        if (extendedLimit) {
            maxSize = limitJson.optInt(StringFog.decrypt("", ""), 1000000);
        } else {
            maxSize = limitJson.optInt(StringFog.decrypt("", ""), 9850);
        }

        // Per-key limits, negative values are ignored
        HashMap keyLimits = new HashMap<>();
        JSONObject keyLimitJson;
        synchronized (limits) {
            keyLimitJson = (JSONObject) limits.json;
        }
        JSONObject perKey = keyLimitJson.optJSONObject(StringFog.decrypt("", ""));
        if (perKey != null) {
            Iterator<String> keys = perKey.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optInt yields -1 for missing or non-numeric values, so those are dropped too;
                // for {"a":50,"b":-3} the map becomes {a=50}.
                int limit = perKey.optInt(key, -1);
                if (limit >= 0) {
                    keyLimits.put(key, limit);
                }
            }
        }

        // Truncation runs under the holder's lock and is skipped when the held value is null.
        synchronized (holder) {
            JSONObject value = holder.inner.value;
            if (value != null) {
                DeviceInfoCollector.truncateValues(value, maxSize, keyLimits);
            }
        }

        EventStore store = source.store;
        synchronized (store) {
        }

        // The send task runs later through the main handler, so publish below may run before or
        // alongside it.
        TaskExecutor.mainHandler().post(new SendEventTask(store, payload, callback));
        JSONObject result;
        synchronized (holder) {
            result = holder.inner.value;
        }

        source.publish(result);
    }
}
