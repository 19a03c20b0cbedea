package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Which fields to follow, and how deep, to find an object inside another. */
public final class ConfigSection {
    public JSONObject json = new JSONObject();
    public final String primaryKey = StringFog.decrypt("", "");
    public final List defaults = new ArrayList();
    public final String defaultCount = StringFog.decrypt("", "");
    public final String fallbackKey = StringFog.decrypt("", "");
    public final ArrayList fallbacks = new ArrayList();
    public final String fallbackCount = StringFog.decrypt("", "");
}
