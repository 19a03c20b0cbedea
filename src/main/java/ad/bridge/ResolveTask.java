package ad.bridge;

public final class ResolveTask extends BaseTask {
    public final AdResolver adapter;
    public final String placement;
    public final ShowOwner manager;

    public ResolveTask(AdResolver adResolver, String str, ShowOwner bannerAdController) {
        this.adapter = adResolver;
        this.placement = str;
        this.manager = bannerAdController;
    }

    @Override
    public final void execute() {
        String resolve = adapter.resolve(placement);
        TaskExecutor.runInBackground(new ResolveRunnable(this, resolve));
    }
}
