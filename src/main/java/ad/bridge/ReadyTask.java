package ad.bridge;

/** The device is online: the queue runs its tasks. */
public final class ReadyTask implements Runnable {
    public final IntentActionTask task;

    public ReadyTask(IntentActionTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TaskQueue queue = task.receiver;
        synchronized (queue) {
            queue.running = true;
        }
        queue.flush();
    }
}
