package ad.bridge;

/** Gives a shown ad the value resolved for its placement. */
public final class ResolveRunnable implements Runnable {
    public final ResolveTask task;
    public final String value;

    public ResolveRunnable(ResolveTask task, String value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public final void run() {
        synchronized (task.manager) {
            task.manager.resolved = value;
        }
    }
}
