package ad.bridge;

import android.app.Activity;

/** Hears what an activity tracker sees of its activity. */
public interface AdRequestTask {
    void onActivityEvent(ActivityLifecycleTracker tracker, Activity activity);
}
