/*
 * Restores an ActivityLifecycleTracker's flags from a saved Bundle when the activity is the
 * tracker's target, and does nothing for any other activity.
 */
package ad.bridge;

import android.app.Activity;
import android.os.Bundle;

public final class SavedStateRestoreTask extends BaseTask {
    public final Activity activity;
    public final Bundle bundle;
    public final ActivityLifecycleTracker owner;

    public SavedStateRestoreTask(ActivityLifecycleTracker activityLifecycleTracker, Activity activity, Bundle bundle) {
        this.owner = activityLifecycleTracker;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void execute() {
        if (ActivityLifecycleTracker.isTargetActivity(this.owner, this.activity)) {
            this.owner.hostAdapter.getClass();
            // resumeTracked is cleared first and is set again only when the bundle holds a true
            // flag.
            this.owner.resumeTracked = false;
            // With a bundle, trackingEnabled takes the stored boolean, which is false when the key
            // is absent, and stopTracked becomes true. Without one, trackingEnabled becomes false
            // and stopTracked is left as it was.
            if (this.bundle != null) {
                boolean z = this.bundle.getBoolean(ActivityLifecycleTracker.keyTagTwo);
                this.owner.trackingEnabled = z;
                if (z) {
                    this.owner.resumeTracked = true;
                }
                this.owner.stopTracked = true;
                return;
            }
            this.owner.trackingEnabled = false;
        }
    }
}
