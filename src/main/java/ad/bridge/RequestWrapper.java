package ad.bridge;

import java.util.HashSet;

/** A field search that gathers every value it accepts. */
public final class RequestWrapper {
    public final RequestBuilder builder;
    public final Object results = new HashSet();
    public boolean forceRefresh;

    public RequestWrapper(RequestBuilder builder) {
        this.builder = builder;
    }
}
