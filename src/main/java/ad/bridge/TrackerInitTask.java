package ad.bridge;

/** Lets an activity tracker hear the activities. */
public final class TrackerInitTask extends BaseTask {
    public final ActivityLifecycleTracker tracker;

    public TrackerInitTask(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void execute() {
        RegisterPendingTask register = new RegisterPendingTask(new PendingSource(tracker));
        register.run();
    }
}
