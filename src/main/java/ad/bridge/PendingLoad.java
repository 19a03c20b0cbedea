package ad.bridge;

/** An ad load held back by the load gate. */
public final class PendingLoad {
    public final String key;
    public final Runnable task;
    public final long createdAt;
    public boolean dispatched;

    public PendingLoad(String key, Runnable task, long createdAt) {
        this.key = key;
        this.task = task;
        this.createdAt = createdAt;
    }
}
