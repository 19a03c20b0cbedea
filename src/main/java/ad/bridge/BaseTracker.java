package ad.bridge;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

/** A tracker of the WebViews under a target, found once its layout shows them. */
public abstract class BaseTracker {
    public final ScanConfig config = new ScanConfig();

    public abstract void collectWebViews(Object target, ArrayList found);

    public abstract View findRootView(Object target);

    public abstract void attachWebViews(Object target, ArrayList webViews);

    public abstract void report(JSONObject report, WebView webView, Object target);
}
