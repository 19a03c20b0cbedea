package ad.bridge;

/** A field search: its config, the filter of the values it wants and the filter of the fields it goes into. */
public final class RequestBuilder2 {
    public final int limit;
    public final Object config = new RequestConfig2();
    public ItemFilter source;
    public ItemFilter fallback;

    public RequestBuilder2(int limit) {
        this.limit = limit;
    }
}
