package ad.bridge;

/** The settings each WebView setup reads. */
public final class AdSettings2 {
    public final java.util.HashMap settings = new java.util.HashMap();
}
