package ad.bridge;

/** A field search: its config, the filter of the values it wants and the filter of the fields it goes into. */
public final class RequestBuilder {
    public final int limit;
    public final Object config = new RequestConfig();
    public ItemFilter source;
    public ItemFilter fallback;

    public RequestBuilder(int limit) {
        this.limit = limit;
    }
}
