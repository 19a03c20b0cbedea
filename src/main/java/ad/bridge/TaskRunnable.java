package ad.bridge;

/** Lets the frame dispatcher's host hear the activities. */
public final class TaskRunnable implements Runnable {
    public final HandlerPostTask task;

    public TaskRunnable(HandlerPostTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ActivityTracker2 tracker = ActivityTracker2.getInstance();
        synchronized (tracker) {
            tracker.listeners.add(task.handlerHolder.host);
        }
    }
}
