/*
 * Static JSON helpers. They cap string lengths inside nested objects and arrays, copy and merge
 * objects while optionally dropping KeyConstants.EXCLUDED_KEY, turn a JSONArray into a list, and
 * build a four-field stats object. truncateStrings and truncateValues call each other to walk
 * nested structures and edit them in place. JSON errors are logged through AdLog under TAG or
 * swallowed, not thrown.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceInfoCollector {
    public static final String TAG = StringFog.decrypt("", "");

    /**
     * Returns a value only for a String: the string itself when it has at most i chars, otherwise
     * a value AdLog.appendAndBuild builds from its first i chars (i=3 on abcdef passes abc).
     * Objects and arrays are edited in place and return null, as does any other type, so callers
     * write back only non-null results.
     */
    public static String truncateStrings(int i, Object obj) throws JSONException {
        if (obj instanceof JSONObject) {
            truncateValues((JSONObject) obj, i, null);
        } else if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                String strTruncateStrings = truncateStrings(i, jSONArray.opt(i2));
                if (strTruncateStrings != null) {
                    jSONArray.put(i2, strTruncateStrings);
                }
            }
        } else if (obj instanceof String) {
            String str2 = (String) obj;
            if (str2.length() > i) {
                return AdLog.appendAndBuild("", "", new StringBuilder().append(str2.substring(0, i)));
            }
            return str2;
        }
        return null;
    }

    /**
     * Null input gives null. Entries where opt returns null are skipped, so the list can be
     * shorter than the array.
     */
    public static ArrayList toArrayList(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            Object objOpt = jSONArray.opt(i);
            if (objOpt != null) {
                arrayList.add(objOpt);
            }
        }
        return arrayList;
    }

    /**
     * A negative j means no data, and all four fields are written as -1 whatever i, i2 and j2 are.
     * Any j of zero or more writes the given values.
     */
    public static JSONObject createStatsJson(int i, int i2, long j, long j2) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (j > -1) {
                jSONObject.put(StringFog.decrypt("", ""), i);
                jSONObject.put(StringFog.decrypt("", ""), i2);
                jSONObject.put(StringFog.decrypt("", ""), j);
                jSONObject.put(StringFog.decrypt("", ""), j2);
            } else {
                jSONObject.put(StringFog.decrypt("", ""), -1);
                jSONObject.put(StringFog.decrypt("", ""), -1);
                jSONObject.put(StringFog.decrypt("", ""), -1);
                jSONObject.put(StringFog.decrypt("", ""), -1);
            }
        } catch (JSONException e) {
            AdLog.logError(TAG, TAG, StringFog.decrypt("", ""), e, null, false);
        }
        return jSONObject;
    }

    /**
     * Deep copy by serialising and reparsing, so edits to the result leave the input alone. Null
     * input or a parse failure gives a new empty object.
     */
    public static JSONObject copyJson(JSONObject jSONObject, boolean z) {
        try {
            if (jSONObject != null) {
                JSONObject jSONObject2 = new JSONObject(jSONObject.toString());
                if (z) {
                    jSONObject2.remove(KeyConstants.EXCLUDED_KEY);
                }
                return jSONObject2;
            }
        } catch (JSONException unused) {
        }
        return new JSONObject();
    }

    /**
     * For each key the limit is the map's Integer for that key if present, otherwise i. A
     * zero-length string result is put as null, which JSONObject.put treats as removing the key.
     */
    public static void truncateValues(JSONObject jSONObject, int i, HashMap map) {
        try {
            JSONArray jSONArrayNames = jSONObject.names();
            if (jSONArrayNames != null) {
                for (int i2 = 0; i2 < jSONArrayNames.length(); i2++) {
                    String strOptString = jSONArrayNames.optString(i2);
                    String value = null;
                    Integer num;
                    if (map != null) {
                        num = (Integer) map.get(strOptString);
                    } else {
                        num = null;
                    }
                    // a per-key limit from the map wins over the default one
                    String strTruncateStrings = truncateStrings(num != null ? num.intValue() : i, jSONObject.opt(strOptString));
                    if (strTruncateStrings != null) {
                        if (!strTruncateStrings.equals("")) {
                            value = strTruncateStrings;
                        }
                        jSONObject.put(strOptString, value);
                    }
                }
            }
        } catch (JSONException e) {
            AdLog.logError(TAG, TAG, StringFog.decrypt("", ""), e, null, false);
        }
    }

    /**
     * Copies every key of the second object into the first and overwrites duplicates. A null on
     * either side does nothing. When z is set, EXCLUDED_KEY is then removed from the target, even
     * if it came from the source.
     */
    public static void mergeJson(JSONObject jSONObject, JSONObject jSONObject2, boolean z) {
        if (jSONObject == null || jSONObject2 == null) {
            return;
        }
        Iterator itKeys = jSONObject2.keys();
        while (itKeys.hasNext()) {
            String str = (String) itKeys.next();
            try {
                jSONObject.put(str, jSONObject2.opt(str));
            } catch (JSONException unused) {
            }
        }
        if (z) {
            jSONObject.remove(KeyConstants.EXCLUDED_KEY);
        }
    }
}
