package ad.bridge;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the common fields of a reported event: the app's token and the event's time. */
public abstract class BaseEventReporter {
    public final Context context;
    public final ReportConfig reportConfig;
    public final long timestamp;

    public BaseEventReporter(Context context, ReportConfig reportConfig, long timestamp) {
        this.context = context;
        this.reportConfig = reportConfig;
        this.timestamp = timestamp;
    }

    public JSONObject appendFields(boolean flag, boolean withTouchData, boolean extraFlag, JSONObject json) throws JSONException {
        JSONObject fields = json != null ? json : new JSONObject();
        synchronized (reportConfig) {
            fields.put("token", reportConfig.token);
        }
        fields.put(KeyConstants.TIME_KEY, timestamp);
        return fields;
    }
}
