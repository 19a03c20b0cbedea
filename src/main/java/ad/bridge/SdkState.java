package ad.bridge;

import android.os.Handler;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The SDK's state: its settings, the configuration its server sends, and the report endpoint, which
 * the setting {@link #REPORT_URL_SETTING} points elsewhere.
 */
public final class SdkState extends SessionHolder {
    public static final String REPORT_URL_SETTING = "ad.bridge.report.url";
    public final Handler handler = TaskExecutor.mainHandler;
    public final String timeoutKey = StringFog.decrypt("", "");
    public final int defaultTimeout = 10000;
    public final String versionCheckKey = StringFog.decrypt("", "");
    public final String enabledKey = StringFog.decrypt("", "");
    public final String useMatcherCacheKey = StringFog.decrypt("", "");
    public final SessionHolder sessionHolder = new SessionHolder();
    public final SessionHolder session = new SessionHolder();
    public final OverrideConfig overrideConfig = new OverrideConfig();
    public final ClientConfig clientConfig = new ClientConfig();
    public final ReportConfig reportConfig = new ReportConfig();
    public Object adInsightsConfig;
    public final ArrayList items = new ArrayList();
    public final HashMap handlers = new HashMap();
    public Object activeItem;
    public final ArrayList shutdownActions = new ArrayList();
    public final ArrayList closeActions = new ArrayList();
    public HeartbeatTask heartbeat;
    public boolean debugMode;
    public boolean ready;
    public boolean initialized;
    public boolean shutdown;
    public final HashMap eventFilters = new HashMap();
    public SdkRef sdk;

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized boolean isEnabled() {
        return !shutdown && ((JSONObject) settings).optBoolean(enabledKey, true);
    }

    /** 0 while starting, 1 once initialized, 2 once shut down. */
    public synchronized int getStatus() {
        return shutdown ? 2 : initialized ? 1 : 0;
    }

    /** The settings as a map, for the SDK's parts to read. */
    public synchronized HashMap getSettingsMap() {
        HashMap map = new HashMap();
        JSONObject json = (JSONObject) settings;
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    public synchronized JSONObject getSdkConfig() {
        return (JSONObject) config;
    }

    public synchronized String getDefaultState() {
        return ((JSONObject) config).optString(StringFog.decrypt("", ""), ViewState.DEFAULT.name());
    }

    public synchronized String getDomain() {
        return ((JSONObject) settings).optString(StringFog.decrypt("", ""), getReportUrl());
    }

    public synchronized HashMap filters() {
        return eventFilters;
    }

    /** Where events go: the setting's address when it is set, else the SDK's own. */
    public String getReportUrl() {
        return System.getProperty(REPORT_URL_SETTING, StringFog.decrypt("", ""));
    }
}
