package ad.bridge;

/** An activity tracker waiting to be registered. */
public final class PendingSource {
    public final ActivityLifecycleTracker tracker;

    public PendingSource(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }
}
