package ad.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.ironsource.adqualitysdk.sdk.StringFog;

/**
 * Follows one activity of the rules: it starts tracking when the activity shows, keeps the state
 * over a recreation, and ends it when the activity finishes.
 */
public final class ActivityLifecycleTracker extends ActivityCallbacks {
    public static final String keyTagTwo = StringFog.decrypt("", "");
    public AdRequestTask callback;
    public TrackerSettings settings;
    public TrackerSettings trackerConfig;
    public ResultPair result;
    public HostAdapter hostAdapter;
    public boolean trackingEnabled;
    public boolean resumeTracked;
    public boolean pauseTracked;
    public boolean stopTracked;

    public ActivityLifecycleTracker(AdRequestTask callback) {
        this.callback = callback;
    }

    public static boolean isTargetActivity(ActivityLifecycleTracker tracker, Activity activity) {
        TrackerSettings settings = tracker.settings;
        return settings != null && activity.getClass().getName().equals(settings.activityClass);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        TaskExecutor.submit(new SavedStateRestoreTask(this, activity, bundle));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isTargetActivity(this, activity) && !trackingEnabled) {
            trackingEnabled = true;
            resumeTracked = true;
            if (hostAdapter != null) {
                hostAdapter.onActivityInit(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseTracked = true;
        TaskExecutor.submit(new ActivityPauseTask(this, activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (isTargetActivity(this, activity)) {
            bundle.putBoolean(keyTagTwo, trackingEnabled);
        }
    }

    public void stopTracking(Activity activity) {
        stopTracked = true;
        if (hostAdapter != null) {
            hostAdapter.onActivityDispose(activity);
        }
    }
}
