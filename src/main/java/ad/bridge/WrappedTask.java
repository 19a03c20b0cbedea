package ad.bridge;

/** A task run by kind: 4 runs a held ad load. */
public final class WrappedTask implements Runnable {
    public final Runnable task;
    public final int kind;

    public WrappedTask(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TaskExecutor.execute(task);
    }
}
