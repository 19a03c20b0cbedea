/*
 * Keeps a process-wide record of the last touch and adds invisible overlays to view groups.
 * attachOverlay decides, for each group, whether to add an OverlayView, post a forwarding overlay
 * through OverlayRunnable, or do nothing. The decision depends on the group's children, its window
 * type, the SDK config and the activity's state in ActivityTracker. dispatchTouch passes copies of
 * motion events to TaskExecutor, where TouchRunnable handles them.
 */
package ad.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.WeakHashMap;

import org.json.JSONObject;

public final class TouchOverlayManager {
    public static TouchOverlayManager instance;
    public static final String TAG = StringFog.decrypt("", "");
    public LifecycleListener listener;
    /**
     * Overlays are stored as weak keys, so an entry disappears once its overlay is no longer
     * reachable. The values are only placeholders.
     */
    public final WeakHashMap viewMap = new WeakHashMap<>();
    /**
     * All fields are -1 until a touch is stored, and readers take this value under the manager's
     * lock.
     */
    public TouchInfo lastTouch = new TouchInfo(-1, -1, -1L, -1L);

    /**
     * Creates the single instance lazily. The method lock stops two threads from each creating
     * their own instance.
     */
    public static synchronized TouchOverlayManager getInstance() {
        if (instance == null) {
            instance = new TouchOverlayManager();
        }
        return instance;
    }

    public static void dispatchTouch(TouchOverlayManager touchOverlayManager, MotionEvent motionEvent) {
        try {
            // MotionEvent.obtain copies the event, because the caller's event may be recycled
            // before the posted task runs.
            TaskExecutor.post(new TouchRunnable(touchOverlayManager, MotionEvent.obtain(motionEvent)));
        } catch (Throwable error) {
            AdLog.logError(TAG, StringFog.decrypt("", ""), error, false);
        }
    }

    public static void attachOverlay(TouchOverlayManager touchOverlayManager, ViewGroup viewGroup, OverlayCallback overlayCallback) {
        if (viewGroup != null) {
            boolean active = false;
            try {
                // Groups whose children are all TextViews are left alone
                if (viewGroup.getChildCount() != 0) {
                    int i = 0;
                    while (true) {
                        if (i >= viewGroup.getChildCount()) {
                            return;
                        } else if (!(viewGroup.getChildAt(i) instanceof TextView)) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            } catch (Throwable error) {
                AdLog.logException(TAG, TAG, StringFog.decrypt("", ""), error, null, false);
            }
            SessionHolder holder = SdkInstance.getInstance();
            JSONObject config;
            synchronized (holder) {
                config = (JSONObject) holder.value;
            }
            // When this config flag is on, no overlay is added to windows that have flag bit 16
            // set or whose type is 2005, 2003 or 2038.
            if (config.optBoolean(StringFog.decrypt("", ""), false)) {
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                if (layoutParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) layoutParams;
                    int type = windowParams.type;
                    if ((windowParams.flags & 16) != 0 || type == 2005 || type == 2003 || type == 2038) {
                        return;
                    }
                }
            }
            Activity activity = ActivityUtils.findActivity(viewGroup);
            ActivityTracker tracker = ActivityTracker.getInstance();
            synchronized (tracker) {
                if (ViewState.ACTIVE == tracker.findConfigForActivity(activity)) {
                    active = true;
                }
            }
            // Only an activity whose config is ACTIVE gets an OverlayView. Any other activity that
            // is configured gets the forwarding overlay instead.
            if (active) {
                // The fixed id marks an overlay that was already added, so a second call for the
                // same group adds nothing.
                if (viewGroup.findViewById(160766228) == null) {
                    SessionHolder overlayHolder = SdkInstance.getInstance();
                    JSONObject overlayConfig;
                    synchronized (overlayHolder) {
                        overlayConfig = (JSONObject) overlayHolder.value;
                    }
                    boolean optBoolean = overlayConfig != null ? overlayConfig.optBoolean(StringFog.decrypt("", ""), true) : true;
                    OverlayView overlayView = new OverlayView(touchOverlayManager, viewGroup.getContext(), optBoolean);
                    overlayView.setAlpha(0.0f);
                    synchronized (touchOverlayManager) {
                        touchOverlayManager.viewMap.put(overlayView, new Object());
                    }
                    overlayView.setId(160766228);
                    // Adding the view is posted to the main looper, because changes to the view
                    // hierarchy must run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new AttachRunnable(viewGroup, overlayView, overlayCallback));
                }
            } else if (ActivityTracker.getInstance().isActivityConfigured(activity)) {
                new Handler(Looper.getMainLooper()).post(new OverlayRunnable(touchOverlayManager, viewGroup, new TouchForwarder(touchOverlayManager, 1), overlayCallback));
            }
        }
    }
}
