/*
 * Defers the wrapped cleanup task: execute only submits a StartRunnable, built around this
 * starter, to TaskExecutor.
 */
package ad.bridge;

public final class BackgroundStarter extends BaseTask {
    public final AdCleanupTask adapter;

    public BackgroundStarter(AdCleanupTask adCleanupTask) {
        this.adapter = adCleanupTask;
    }

    @Override
    public final void execute() {
        TaskExecutor.submit(new StartRunnable(this));
    }
}
