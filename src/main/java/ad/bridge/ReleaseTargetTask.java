package ad.bridge;

public final class ReleaseTargetTask extends BaseTask
{
    public final ReleaseTarget task;
    
    public ReleaseTargetTask(final ReleaseTarget task) {
        this.task = task;
    }
    
    @Override
    public final void perform() {
        TaskExecutor.release(this.task);
    }
}
