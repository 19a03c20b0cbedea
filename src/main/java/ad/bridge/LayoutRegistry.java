package ad.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Tells its listeners about the root view of each activity window the app shows, and about the
 * ones that go away.
 */
public final class LayoutRegistry extends ActivityCallbacks {
    public static LayoutRegistry instance;
    public final ArrayList viewListeners = new ArrayList();
    public final LayoutRegistry registry = this;

    public static synchronized LayoutRegistry get() {
        if (instance == null) {
            instance = new LayoutRegistry();
            ActivityTracker2 tracker = ActivityTracker2.getInstance();
            synchronized (tracker) {
                tracker.listeners.add(instance);
            }
        }
        return instance;
    }

    public synchronized void addListener(ViewScanListener listener) {
        viewListeners.add(listener);
    }

    public synchronized void removeListener(ViewScanListener listener) {
        viewListeners.remove(listener);
    }

    /** The activity's window root is attached: each listener gets it. */
    public void onActivityShown(Activity activity) {
        if (activity.getWindow() == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        ArrayList listeners;
        synchronized (this) {
            listeners = new ArrayList(viewListeners);
        }
        for (Object listener : listeners) {
            ((ViewScanListener) listener).onViewAttached(root);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getWindow() != null) {
            TaskExecutor.execute(new ViewDetachNotifier(new DetachOwner(this), activity.getWindow().getDecorView()));
        }
    }
}
