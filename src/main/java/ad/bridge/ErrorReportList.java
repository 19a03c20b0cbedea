package ad.bridge;

/** The trace of an error in a rule's script. */
public final class ErrorReportList extends ErrorReport {
    public final String unitId;
    public final String configName;

    public ErrorReportList(String unitId, String configName) {
        this.unitId = unitId;
        this.configName = configName;
    }
}
