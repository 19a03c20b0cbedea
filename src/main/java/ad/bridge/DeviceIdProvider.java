/*
 * Returns the Settings.Secure id when that lookup gives one. Otherwise it falls back to an id kept
 * in shared preferences, creating and storing a random UUID the first time.
 */
package ad.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.UUID;

public abstract class DeviceIdProvider {
   public static final String prefsKey = StringFog.decrypt("", "");

   public static String getOrCreateId(Context context) {
      String id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), StringFog.decrypt("", ""));
      // Only a null result falls back; an empty string from Settings is returned as is.
      if (id == null) {
         AdLog.logWarning(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
         SharedPreferences prefs = context.getSharedPreferences(StringFog.decrypt("", ""), 0);
         String key = prefsKey;
         id = prefs.getString(key, null);
         if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // commit() writes synchronously, so the next call on this path reads the same id back.
            prefs.edit().putString(key, id).commit();
         }
      }

      return id;
   }
}
