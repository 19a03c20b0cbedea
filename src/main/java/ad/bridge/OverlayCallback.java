/*
 * Layout-change listener whose kind picks the action. Kind 0, with a BaseTracker owner, collects
 * WebViews under target and, once some are found, passes them to attachWebViews and reports with
 * the first one. It removes itself unless the tracker config observes layout. Any other kind
 * re-attaches a touch overlay onto the target ViewGroup through a TouchOverlayManager owner while
 * the app settings are not stopped. Throwables from either action are logged and swallowed.
 */
package ad.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import org.json.JSONObject;

public final class OverlayCallback implements View.OnLayoutChangeListener {

    public final int kind;

    public final Object owner;

    public final Object target;

    public OverlayCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        switch (this.kind) {
            case 0:
                Object target = this.target;
                BaseTracker tracker = (BaseTracker) this.owner;
                try {
                    ArrayList arrayList = new ArrayList();
                    tracker.collectWebViews(target, arrayList);
                    // An empty list leaves the listener attached, so the search runs again on the
                    // next layout pass.
                    if (!arrayList.isEmpty()) {
                        View rootView = tracker.findRootView(target);
                        // With observeLayout set, the listener stays registered, and the WebViews
                        // are collected and attached again on later layout changes.
                        if (rootView != null && !tracker.config.observeLayout) {
                            rootView.removeOnLayoutChangeListener(this);
                        }
                        tracker.attachWebViews(target, arrayList);
                        tracker.report(new JSONObject(), (WebView) arrayList.get(0), target);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    AdLog.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), th, false);
                    return;
                }
            default:
                AppSettings settings = AppSettings.getInstance();
                boolean stopped;
                // The stopped flag is read while holding the settings object's lock, so a value
                // set from another thread under that lock is visible here.
                synchronized (settings) {
                    stopped = settings.stopped;
                }
                if (!stopped) {
                    try {
                        TouchOverlayManager.attachOverlay((TouchOverlayManager) this.owner, (ViewGroup) this.target, this);
                        return;
                    } catch (Throwable th2) {
                        AdLog.logError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), th2, false);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
