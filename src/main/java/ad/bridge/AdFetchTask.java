package ad.bridge;

/** Fetches a config entry from the SDK's server, keeps it and hands it on. */
public final class AdFetchTask extends BaseTask {
    public final AdFetcher fetcher;
    public final String id;
    public final AdRequest2 request;
    public final String key;
    public final AdCallbackListener listener;

    public AdFetchTask(AdFetcher fetcher, String id, AdRequest2 request, String key, AdCallbackListener listener) {
        this.fetcher = fetcher;
        this.id = id;
        this.request = request;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        HttpResult result = HttpHelper.sendGetRequest(AdFetcher.normalizeRequest(request).getEndpoint());
        if (result == null || result.code >= 400 || result.body == null) {
            return;
        }
        fetcher.storage.store(key, result.body);
        if (listener != null) {
            listener.onFetched(key, result.body);
        }
        if (fetcher.listener != null) {
            fetcher.listener.onConfig(id, result.body);
        }
    }
}
