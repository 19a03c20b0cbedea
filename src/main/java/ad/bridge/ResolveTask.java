package ad.bridge;

import show.ShowOwner;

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
    public final void run() {
        String resolve = adapter.resolve(placement);
        TaskExecutor.runInBackground(new ResolveRunnable(this, resolve));
    }
}
