package ad.bridge;

/** The sites that encrypted requests are sent for. */
public final class DidConfig {
    public String primarySite;
    public String fallbackSite;
}
