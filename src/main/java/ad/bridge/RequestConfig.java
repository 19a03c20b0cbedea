package ad.bridge;

import java.util.List;

/** How deep and where a field search goes, and what it gives. */
public final class RequestConfig {
    public int startIndex;
    public int endIndex;
    public int pageIndex;
    public int timeoutMs;
    public int depth;
    public List items;
    public int count;
    public Class resultClass;
    public Class filterClass;
}
