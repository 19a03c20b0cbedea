package ad.bridge;

/** Joins the report manager and the reporter that sends what it keeps. */
public final class Controller {
    public final Object delegate;
    public Reporter reporter;

    public Controller(ReportManager delegate) {
        this.delegate = delegate;
    }
}
