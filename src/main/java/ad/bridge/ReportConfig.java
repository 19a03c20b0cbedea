package ad.bridge;

/** The app's token that each reported event carries. */
public final class ReportConfig {
    public String token;
}
