package ad.bridge;

/** A network's state in the inspector. */
public enum ReportType {
    DEFAULT, PENDING, IN_PROGRESS, WAITING, READY, FAILED, SKIPPED
}
