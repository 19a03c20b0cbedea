package ad.bridge;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps values on the device by key. */
public final class AdResolver {
    public final SharedPreferences preferences;
    public EventStore store;

    public AdResolver(Context context, String name) {
        this.preferences = context.getSharedPreferences("ad.bridge" + name, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String resolve(String key) {
        return preferences.getString(key, null);
    }
}
