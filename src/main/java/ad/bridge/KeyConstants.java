package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

/** The SDK's hidden keys and names. */
public abstract class KeyConstants {
    public static final String LOG_TAG = StringFog.decrypt("", "");
    public static final String VALUE = StringFog.decrypt("", "");
    public static final String KEY_SUFFIX = StringFog.decrypt("", "");
    public static final String TIME_KEY = StringFog.decrypt("", "");
    public static final String EXCLUDED_KEY = StringFog.decrypt("", "");
    public static final String WINDOW_ATTACHED = StringFog.decrypt("", "");
    public static final String ACTIVITY_PAUSED = StringFog.decrypt("", "");
    public static final String ACTIVITY_RESUMED = StringFog.decrypt("", "");
    public static final String STRING_FIELD = StringFog.decrypt("", "");
    public static final String ARRAY_FIELD = StringFog.decrypt("", "");
    public static final String startKey = StringFog.decrypt("", "");
    public static final String endKey = StringFog.decrypt("", "");
    public static final String syncKey = StringFog.decrypt("", "");
}
