package ad.bridge;

/** Repeats a task on the worker until stopped. */
public final class HeartbeatTask extends BaseTask {
    public final Runnable beat;
    public final long intervalMillis;
    public boolean stopped;

    public HeartbeatTask(Runnable beat, long intervalMillis) {
        this.beat = beat;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void execute() {
        if (!stopped) {
            beat.run();
            TaskExecutor.schedule(this, intervalMillis);
        }
    }

    public final void stop() {
        stopped = true;
        TaskExecutor.cancel(this);
    }
}
