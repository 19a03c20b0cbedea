/*
 * Task that releases, through TaskExecutor.release, the handler holder of the HandlerPostTask set
 * as the host adapter's target.
 */
package ad.bridge;

public final class ReleaseTask extends BaseTask {
    public final HostAdapter holder;

    public ReleaseTask(HostAdapter callbacks) {
        this.holder = callbacks;
    }

    @Override
    public final void execute() {
        // The cast throws if target is not a HandlerPostTask.
        TaskExecutor.release(((HandlerPostTask) this.holder.target).handlerHolder);
    }
}
