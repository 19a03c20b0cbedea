package ad.bridge;

/** A network's entry in the inspector. */
public final class Entry {
    public final String key;
    public ReportType reportType = ReportType.PENDING;
    public ErrorType error = ErrorType.NONE;

    public Entry(String key) {
        this.key = key;
    }

    public synchronized void setState(ReportType type) {
        reportType = type;
    }
}
