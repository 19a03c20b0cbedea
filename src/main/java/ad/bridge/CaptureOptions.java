package ad.bridge;

/** Where a WebView keeps the client set on it: in one of its fields, or one level deeper. */
public final class CaptureOptions {
    public boolean directMatch;
    public boolean nestedMatch;
}
