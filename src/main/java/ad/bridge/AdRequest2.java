package ad.bridge;

/** A request of the SDK: to its server for config (url, key), or for an ad network's placement. */
public class AdRequest2 {
    public String placementId;
    public boolean secure = true;
    public String url;
    public String key;
    public AdRequestInfo info = new AdRequestInfo();
    public Adapter adapter;

    public String getEndpoint() {
        return url + key;
    }
}
