package ad.bridge;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** How a view scanner looks for WebViews, as the server's config sets it. */
public final class ScanConfig {
    public static final String SECTION_KEY = StringFog.decrypt("", "");
    public String viewClassName = WebView.class.getName();
    public boolean recursive = true;
    public ArrayList includes = new ArrayList();
    public ArrayList excludes = new ArrayList();
    public boolean async;
    public List allowedPrefixes = new ArrayList();
    public boolean injectable;
    public boolean rescan;
    public boolean searchDepth = true;
    public List excludeFlag;
    public List includeFlag;
    public String packagePrefix = "";
    public String classFilter;
    public boolean fullScan = true;
    public String settingKey = StringFog.decrypt("", "");
    public boolean settingEnabled = true;
    public int maxDepth = 10;
    public List skipActivities = new ArrayList();
    public boolean observeLayout;

    public ScanConfig() {
    }

    public ScanConfig(JSONObject json) {
        viewClassName = json.optString(StringFog.decrypt("", ""), viewClassName);
        async = json.optBoolean(StringFog.decrypt("", ""), async);
        injectable = json.optBoolean(StringFog.decrypt("", ""), injectable);
        rescan = json.optBoolean(StringFog.decrypt("", ""), rescan);
        packagePrefix = json.optString(StringFog.decrypt("", ""), packagePrefix);
        classFilter = json.optString(StringFog.decrypt("", ""), null);
        maxDepth = json.optInt(StringFog.decrypt("", ""), maxDepth);
    }
}
