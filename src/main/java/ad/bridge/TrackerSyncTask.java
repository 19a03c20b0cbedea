package ad.bridge;

/** Tells a tracker's listener that its activity paused. */
public final class TrackerSyncTask implements Runnable {
    public final ActivityPauseTask task;

    public TrackerSyncTask(ActivityPauseTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ActivityLifecycleTracker tracker = task.owner;
        if (tracker.callback != null) {
            tracker.callback.onActivityEvent(tracker, task.activity);
        }
    }
}
