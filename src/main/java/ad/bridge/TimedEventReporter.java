/*
 * Builds timed event payloads for one ad unit and format. It extends the JSON from
 * BaseEventReporter with clock readings, an attempt count and SDK status. When a session exists,
 * it also adds fields supplied by the session. When touch data is requested, it adds the latest
 * touch recorded by TouchOverlayManager. Each instance starts its own HandlerThread and keeps a
 * Handler on that thread's looper.
 */
package ad.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimedEventReporter extends BaseEventReporter {
    public static final String TAG = StringFog.decrypt("", "");
    public final int adFormat;
    /**
     * This is the retry count that appendFields reports. A value of zero is sent as 1, so the
     * payload never shows zero attempts.
     */
    public int attempts;
    public int counter;
    public final String adUnitId;
    public final Handler handler;

    public TimedEventReporter(Context context, ReportConfig reportConfig, int adFormat, String adUnitId, long timestamp) {
        super(context, reportConfig, timestamp);
        this.adFormat = adFormat;
        this.attempts = 0;
        this.counter = 1;
        this.adUnitId = adUnitId;
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        HandlerThread handlerThread = new HandlerThread(StringFog.decrypt("", ""));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final JSONObject appendFields(boolean flag, boolean withTouchData, boolean extraFlag, JSONObject jSONObject) throws JSONException {
        long timeMillis;
        long elapsed;
        // Both clocks are read together under the instance lock, so the wall time and the elapsed
        // time describe the same moment.
        synchronized (this) {
            String str = KeyConstants.VALUE;
            timeMillis = Calendar.getInstance().getTimeInMillis();
            elapsed = SystemClock.elapsedRealtime();
        }
        JSONObject appendFields = super.appendFields(flag, withTouchData, extraFlag, jSONObject);
        try {
            String timeKey = KeyConstants.TIME_KEY;
            // The base class may have placed a time value; it is taken out here. optLong gives 0
            // when the value is absent, and 0 means no time was supplied.
            long optLong = appendFields.optLong(timeKey);
            appendFields.remove(timeKey);
            if (optLong != 0) {
                // Keep the local readings, then shift both clocks onto the supplied timestamp
                appendFields.put(StringFog.decrypt("", ""), timeMillis);
                appendFields.put(StringFog.decrypt("", ""), elapsed);
                // Elapsed time is shifted by the same offset as the wall clock, so the gap between
                // the two is kept. For example, wall 10000, elapsed 4000 and supplied 9000 give
                // elapsed 3000 and wall 9000.
                elapsed -= timeMillis - optLong;
                timeMillis = optLong;
            }
            appendFields.put(StringFog.decrypt("", ""), timeMillis);
            appendFields.put(StringFog.decrypt("", ""), elapsed);
            appendFields.put(StringFog.decrypt("", ""), this.adUnitId);
            appendFields.put(StringFog.decrypt("", ""), this.adFormat);
            String key = StringFog.decrypt("", "");
            int attempts = this.attempts;
            if (attempts == 0) {
                attempts = 1;
            }
            appendFields.put(key, attempts);
            // The flag is written only when the SDK is enabled. Otherwise the key is absent rather
            // than false.
            if (SdkInstance.getInstance().isEnabled()) {
                appendFields.put(StringFog.decrypt("", ""), true);
            }
            appendFields.put(StringFog.decrypt("", ""), SdkInstance.getInstance().getStatus());
            SessionHolder sessionHolder = SdkInstance.getInstance().session;
            // Session fields are added only when a session holder exists, and each one is read
            // under the holder's lock. Empty strings and missing arrays are skipped.
            if (sessionHolder != null) {
                JSONObject config;
                synchronized (sessionHolder) {
                    config = (JSONObject) sessionHolder.value;
                }
                String optString = config.optString(KeyConstants.STRING_FIELD);
                if (!TextUtils.isEmpty(optString)) {
                    appendFields.put(StringFog.decrypt("", ""), optString);
                }
                JSONObject arrayConfig;
                synchronized (sessionHolder) {
                    arrayConfig = (JSONObject) sessionHolder.value;
                }
                JSONArray optJSONArray = arrayConfig.optJSONArray(KeyConstants.ARRAY_FIELD);
                if (optJSONArray != null) {
                    appendFields.put(StringFog.decrypt("", ""), optJSONArray);
                }
            }
            if (withTouchData) {
                addCollectedData(appendFields);
            }
        } catch (JSONException e) {
            AdLog.logException(TAG, TAG, StringFog.decrypt("", ""), e, null, false);
        }
        return appendFields;
    }

    /**
     * Adds the last recorded touch as a stats object. Until a touch is stored, all four values are
     * -1, which is the starting TouchInfo in TouchOverlayManager.
     */
    public final synchronized void addCollectedData(JSONObject jSONObject) {
        TouchOverlayManager instance = TouchOverlayManager.getInstance();
        TouchInfo touchInfo;
        synchronized (instance) {
            touchInfo = instance.lastTouch;
        }
        JSONObject touchJson = DeviceInfoCollector.createStatsJson(touchInfo.x, touchInfo.y, touchInfo.downTime, touchInfo.eventTime);
        try {
            jSONObject.put(StringFog.decrypt("", ""), touchJson);
        } catch (JSONException e) {
            AdLog.logException(TAG, TAG, StringFog.decrypt("", ""), e, null, false);
        }
    }
}
