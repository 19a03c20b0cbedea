package ad.bridge;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps fetched config entries on the device. */
public final class AdStorage {
    public final SharedPreferences preferences;
    public final String prefix;

    public AdStorage(Context context, String name, String prefix) {
        this.preferences = context.getSharedPreferences("ad.bridge" + name, Context.MODE_PRIVATE);
        this.prefix = prefix;
    }

    public String getCached(String key) {
        return preferences.getString(prefix + key, null);
    }

    public void store(String key, String value) {
        preferences.edit().putString(prefix + key, value).apply();
    }
}
