package ad.bridge;

/** A task queue and the rule it works for. */
public final class TaskHolder {
    public final TaskQueue queue;
    public Object session;

    public TaskHolder(TaskQueue queue) {
        this.queue = queue;
    }
}
