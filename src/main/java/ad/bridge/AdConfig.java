/*
 * Builds an ad configuration from a JSON object, reading every value with the lenient opt
 * accessors, so a missing key gives an empty string, false, or the stated default instead of an
 * exception. Fields not declared here, such as clickUrl, tags and extras, come from AdConfigBase.
 * The no-argument constructor leaves all of them at their defaults.
 */
package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfig extends AdConfigBase {
  public String primaryUrl;
  public String secondaryUrl;
  public String title;

  public AdConfig(JSONObject jsonObject) {
    this.primaryUrl = jsonObject.optString(StringFog.decrypt("", ""));
    this.secondaryUrl = jsonObject.optString(StringFog.decrypt("", ""));
    this.title = jsonObject.optString(StringFog.decrypt("", ""));
    this.clickUrl = jsonObject.optString(StringFog.decrypt("", ""));
    this.skippable = false;
    // Trackable is true when one string key is non-empty or when either of two boolean keys is
    // true; if all three are absent the result is false.
    this.trackable = !TextUtils
        .isEmpty(jsonObject.optString(StringFog.decrypt("", "")))
        || jsonObject.optBoolean(StringFog.decrypt("", ""))
        || jsonObject.optBoolean(StringFog.decrypt("", ""));
    this.closeable = jsonObject.optBoolean(StringFog.decrypt("", ""));
    this.fullscreen = jsonObject.optBoolean(StringFog.decrypt("", ""));
    // An empty or absent value leaves tags null rather than an empty list; otherwise the string is
    // split on the separator string into a fixed-size list.
    this.tags = TextUtils
        .isEmpty(jsonObject.optString(StringFog.decrypt("", "")))
        ? null
        : Arrays.asList(jsonObject.optString(StringFog.decrypt("", ""))
            .split(StringFog.decrypt("", "")));
    // The two-argument optBoolean returns true for a missing key, so autoplay is on unless the
    // JSON turns it off.
    this.autoPlay = jsonObject.optBoolean(StringFog.decrypt("", ""), true);
    this.muted = false;
    this.clickable = jsonObject.optBoolean(StringFog.decrypt("", ""));
    this.repeatable = jsonObject.optBoolean(StringFog.decrypt("", ""));
    JSONArray jsonArray = jsonObject.optJSONArray(StringFog.decrypt("", ""));
    // extras is assigned only when the array key exists, so an absent key keeps the base-class
    // value; elements for which opt returns null are skipped.
    ArrayList<Object> list = null;
    if (jsonArray != null) {
      list = new ArrayList<>();
      for (int i = 0; i < jsonArray.length(); ++i) {
        Object o = jsonArray.opt(i);
        if (o != null) {
          list.add(o);
        }
      }
    }
    if (list != null) {
      this.extras = list;
    }
  }

  public AdConfig() {
  }
}
