package ad.bridge;

import android.app.Activity;

/** Notes the activity now in front: the view tracker follows it. */
public final class ActivityUpdateTask extends BaseTask {
    public final Activity activity;

    public ActivityUpdateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        synchronized (tracker) {
            tracker.activityConfigs.remove(activity.getClass().getName());
        }
        LayoutRegistry.get().onActivityShown(activity);
    }
}
