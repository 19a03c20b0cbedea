package ad.bridge;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebClientFactory {
    public static final String TAG = StringFog.decrypt("", "");
    // one-time checks, each runs only on the first call
    public static boolean probesPending = true;
    public static boolean clientCheckPending = true;
    public static boolean chromeCheckPending = true;
    // whether WebView returns the client that was set on it
    public static boolean clientReadable = false;
    public static boolean chromeClientReadable = false;
    public static CaptureOptions clientOptions = new CaptureOptions();
    public static CaptureOptions chromeOptions = new CaptureOptions();

    public static WebViewClient getWebViewClient(WebView webView) {
        ClientConfig clientConfig = getSettings();
        JSONObject settings;
        synchronized (clientConfig) {
            settings = (JSONObject) clientConfig.settings;
        }
        if (settings.optBoolean(StringFog.decrypt("", ""), true)) {
            Context applicationContext = webView.getContext();
            if (clientCheckPending) {
                try {
                    clientCheckPending = false;
                    WebView wv = new WebView(applicationContext);
                    RouteSpec probeClient = new RouteSpec(null, new ClientKind(1));
                    wv.setWebViewClient(probeClient);
                    clientReadable = probeClient == wv.getWebViewClient();
                } catch (Throwable th) {
                    AdLog.logException(TAG, StringFog.decrypt("", ""), th, false);
                }
            }
            if (clientReadable) {
                return webView.getWebViewClient();
            }
        }
        initProbes(webView.getContext());
        ItemInfo methodInfo = selectClient(webView, new ProbeFactory(), clientOptions);
        if (methodInfo != null) {
            return (WebViewClient) ((ReflectedFieldAccessor) methodInfo).getFieldValue();
        }
        throw new RuntimeException(StringFog.decrypt("", ""));
    }

    public static synchronized ClientConfig getSettings() {
        return SdkInstance.getInstance()
                .clientConfig;
    }

    public static ItemInfo selectClient(WebView webView, ItemFilter filter, CaptureOptions options) {
        try {
            if (options.directMatch || options.nestedMatch) {
                ConfigSection config = (ConfigSection) getSettings().section;
                JSONObject json = config.json;
                String primaryKey = config.primaryKey;
                List defaults = config.defaults;
                String tag = DeviceInfoCollector.TAG;
                JSONArray array = json.optJSONArray(primaryKey);
                List hooks = array != null ? DeviceInfoCollector.toArrayList(array) : defaults;
                ConfigSection config2 = (ConfigSection) getSettings().section;
                int limit = config2.json.optInt(config2.defaultCount, 7);
                ItemInfo methodInfo = invokeWithArgs(webView, filter, hooks, limit);
                if (options.nestedMatch && methodInfo != null) {
                    Object obj = ((ReflectedFieldAccessor) methodInfo).getFieldValue();
                    if (obj != null && !obj.getClass()
                            .equals(((ReflectedFieldAccessor) methodInfo).field.getType())) {
                        ConfigSection config3 = (ConfigSection) getSettings().section;
                        JSONObject json3 = config3.json;
                        String fallbackKey = config3.fallbackKey;
                        ArrayList fallbacks = config3.fallbacks;
                        JSONArray array3 = json3.optJSONArray(fallbackKey);
                        ArrayList hooks2 = array3 != null ? DeviceInfoCollector.toArrayList(array3) : fallbacks;
                        ConfigSection config4 = (ConfigSection) getSettings().section;
                        int limit2 = config4.json.optInt(config4.fallbackCount, 2);
                        methodInfo = invokeWithArgs(obj, filter, hooks2, limit2);
                    }
                }
                return methodInfo;
            }
        } catch (Throwable th) {
            AdLog.logException(TAG, StringFog.decrypt("", ""), th, false);
        }
        return null;
    }

    public static ItemInfo invokeWithArgs(Object obj, ItemFilter filter, List list, int limit) {
        RequestDispatcher dispatcher = (RequestDispatcher) ServiceLocator.getInstance().dispatcher;
        MultiPlatformHandler multiPlatformHandler = new MultiPlatformHandler(list, 0);
        RequestBuilder rhBuilder = new RequestBuilder(20);
        RequestConfig config2 = (RequestConfig) rhBuilder.config;
        config2.depth = -1;
        rhBuilder.source = filter;
        rhBuilder.fallback = multiPlatformHandler;
        config2.items = list;
        config2.count = limit;
        config2.resultClass = filter.getClass();
        config2.filterClass = MultiPlatformHandler.class;
        return dispatcher.dispatchRequest(obj, rhBuilder);
    }

    public static WebChromeClient getWebChromeClient(WebView webView) {
        ClientConfig clientConfig = getSettings();
        JSONObject settings;
        synchronized (clientConfig) {
            settings = (JSONObject) clientConfig.settings;
        }
        if (settings.optBoolean(StringFog.decrypt("", ""), true)) {
            Context applicationContext = webView.getContext();
            if (chromeCheckPending) {
                try {
                    chromeCheckPending = false;
                    WebView webView2 = new WebView(applicationContext);
                    ChromeClientWrapper chromeClient = new ChromeClientWrapper(new ChromeKind());
                    webView2.setWebChromeClient(chromeClient);
                    chromeClientReadable = chromeClient == webView2.getWebChromeClient();
                } catch (Throwable th) {
                    AdLog.logException(TAG, StringFog.decrypt("", ""), th, false);
                }
            }
            if (chromeClientReadable) {
                return webView.getWebChromeClient();
            }
        }
        initProbes(webView.getContext());
        ItemInfo methodInfo = selectClient(webView, new ChromeProbeFactory(), chromeOptions);
        if (methodInfo != null) {
            return (WebChromeClient) ((ReflectedFieldAccessor) methodInfo).getFieldValue();
        }
        throw new RuntimeException(StringFog.decrypt("", ""));
    }

    public static CaptureOptions probeViewClient(WebView webView, ClientHandle handle, ItemFilter filter) {
        CaptureOptions result = new CaptureOptions();
        ConfigSection config = (ConfigSection) getSettings().section;
        JSONObject json = config.json;
        String tag = DeviceInfoCollector.TAG;
        JSONArray array = json.optJSONArray(config.primaryKey);
        List hooks = array == null ? config.defaults : DeviceInfoCollector.toArrayList(array);
        ConfigSection config2 = (ConfigSection) getSettings().section;
        int limit = config2.json.optInt(config2.defaultCount, 7);
        ItemInfo methodInfo = invokeWithArgs(webView, filter, hooks, limit);
        if (methodInfo != null) {
            Object obj = ((ReflectedFieldAccessor) methodInfo).getFieldValue();
            if (obj == handle) {
                result.directMatch = true;
                return result;
            }
            ConfigSection config3 = (ConfigSection) getSettings().section;
            JSONObject json3 = config3.json;
            ArrayList fallbacks = config3.fallbacks;
            JSONArray array3 = json3.optJSONArray(config3.fallbackKey);
            ArrayList hooks2 = array3 != null ? DeviceInfoCollector.toArrayList(array3) : fallbacks;
            ConfigSection config4 = (ConfigSection) getSettings().section;
            int limit2 = config4.json.optInt(config4.fallbackCount, 2);
            ItemInfo methodInfo2 = invokeWithArgs(obj, filter, hooks2, limit2);
            if (methodInfo2 != null && ((ReflectedFieldAccessor) methodInfo2).getFieldValue() == handle) {
                result.nestedMatch = true;
            }
        }
        return result;
    }

    public static void initProbes(Context context) {
        if (probesPending) {
            probesPending = false;
            try {
                WebView webView = new WebView(context);
                RouteSpec client = new RouteSpec(null, new ClientKind(0));
                webView.setWebViewClient(client);
                ChromeClientWrapper chromeClient = new ChromeClientWrapper(new ChromeKind());
                webView.setWebChromeClient(chromeClient);
                clientOptions = probeViewClient(webView, client, new ProbeFactory());
                chromeOptions = probeViewClient(webView, chromeClient, new ChromeProbeFactory());
            } catch (Throwable th) {
                AdLog.logException(TAG, StringFog.decrypt("", ""), th, false);
            }
        }
    }
}
