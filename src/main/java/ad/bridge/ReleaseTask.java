package ad.bridge;

public final class ReleaseTask extends BaseTask {
    public final LifecycleCallbacks holder;

    public ReleaseTask(LifecycleCallbacks callbacks) {
        this.holder = callbacks;
    }

    @Override
    public final void run() {
        HandlerUtils.release(((HandlerPostTask) this.holder.target).handlerHolder);
    }
}
