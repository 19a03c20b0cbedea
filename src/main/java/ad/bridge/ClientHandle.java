package ad.bridge;

/** A client the SDK sets on a WebView, found again by searching the WebView's fields. */
public interface ClientHandle {
}
