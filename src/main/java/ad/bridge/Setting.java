/*
 * Pairs a string key with an enabled flag, both fixed at construction. The class also holds a
 * static AdSettings2 instance and a TAG string, and its static initializer makes ten
 * StringFog.decrypt calls and discards every result.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class Setting {
    public static AdSettings2 instance;
    public static final String TAG = StringFog.decrypt("", "");
    public final String key;
    public final boolean enabled;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public Setting(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
