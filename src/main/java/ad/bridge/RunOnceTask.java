/*
 * Runs the wrapped task at most once among all RunOnceTask instances that share the same
 * AtomicBoolean.
 */
package ad.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RunOnceTask extends BaseTask {
    public final AtomicBoolean started;
    public final BaseTask task;

    public RunOnceTask(AtomicBoolean started, BaseTask task) {
        this.started = started;
        this.task = task;
    }

    @Override
    public final void execute() {
        // compareAndSet lets only the first caller, even across threads, flip the flag from false
        // to true and run the task.
        if (started.compareAndSet(false, true)) {
            task.run();
        }
    }
}
