/*
 * Runs when an activity pauses. If ActivityLifecycleTracker.isTargetActivity says the activity is
 * the tracked one, it queues a TrackerSyncTask to run at once. It stops tracking only when a
 * resume was tracked, tracking is enabled and the activity is finishing.
 */
package ad.bridge;

import android.app.Activity;

public final class ActivityPauseTask extends BaseTask {
    public ActivityPauseTask(ActivityLifecycleTracker activityLifecycleTracker, Activity activity) {
        this.owner = activityLifecycleTracker;
        this.activity = activity;
    }

    public final ActivityLifecycleTracker owner;
    public final Activity activity;

    @Override
    public final void execute() {
        ActivityLifecycleTracker tracker = this.owner;
        Activity targetActivity = this.activity;
        if (ActivityLifecycleTracker.isTargetActivity(tracker, targetActivity)) {
            TaskExecutor.submitNow(new TrackerSyncTask(this));
            // trackingEnabled is cleared after stopTracking, so a later pause of the same
            // finishing activity fails this check and does not stop tracking again.
            if (tracker.resumeTracked && tracker.trackingEnabled && targetActivity.isFinishing()) {
                tracker.stopTracking(targetActivity);
                tracker.trackingEnabled = false;
            }
        }
    }
}
