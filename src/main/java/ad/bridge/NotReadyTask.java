package ad.bridge;

/** The device is offline: the queue holds its tasks. */
public final class NotReadyTask implements Runnable {
    public final IntentActionTask task;

    public NotReadyTask(IntentActionTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TaskQueue queue = task.receiver;
        synchronized (queue) {
            queue.running = false;
        }
    }
}
