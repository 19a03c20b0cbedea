package ad.bridge;

/** Tells the inspector a held placement can now load. */
public final class RequestTask extends BaseTask {
    public final AdRequest2 request;

    public RequestTask(AdRequest2 request) {
        this.request = request;
    }

    @Override
    public final void execute() {
        SdkRef sdk = SdkInstance.getInstance().sdk;
        NetworkInspector inspector = sdk != null ? sdk.inspector : null;
        if (inspector != null) {
            Entry entry = inspector.getEntry(request.info.networkName);
            if (entry != null) {
                entry.setState(ReportType.READY);
                NetworkInspector.refreshState(inspector, request.info.networkName, entry);
            }
        }
    }
}
