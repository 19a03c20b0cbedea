/*
 * Task that, when run, releases the host held by the reload request's holder through
 * TaskExecutor.release.
 */
package ad.bridge;

public final class ReloadTask extends BaseTask {
    public ReloadTask(ReloadRequest reloadRequest) {
        this.owner = reloadRequest;
    }

    public final ReloadRequest owner;

    @Override
    public final void execute() {
        TaskExecutor.release(owner.holder.host);
    }
}
