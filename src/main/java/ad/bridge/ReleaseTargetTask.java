/*
 * When run, hands its ResponseCallback to TaskExecutor.release. The task holds no other state.
 */
package ad.bridge;

public final class ReleaseTargetTask extends BaseTask
{
    public final ResponseCallback task;
    
    public ReleaseTargetTask(final ResponseCallback task) {
        this.task = task;
    }
    
    @Override
    public final void execute() {
        TaskExecutor.release(this.task);
    }
}
