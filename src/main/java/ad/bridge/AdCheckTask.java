/*
 * Deferred ad fetch. It keeps a fetcher, a request and a listener, and when run it passes them
 * unchanged to the fetcher's fetchAd.
 */
package ad.bridge;

public final class AdCheckTask extends BaseTask {
    public final AdCallbackListener listener;
    public final AdFetcher manager;
    public final AdRequest2 request;

    public AdCheckTask(AdFetcher fetcher, AdRequest2 adRequest, AdCallbackListener callbackListener) {
        this.manager = fetcher;
        this.request = adRequest;
        this.listener = callbackListener;
    }

    @Override
    public final void execute() {
        // The request is passed without normalizing, because fetchAd normalizes it itself.
        this.manager.fetchAd(this.request, this.listener);
    }
}
