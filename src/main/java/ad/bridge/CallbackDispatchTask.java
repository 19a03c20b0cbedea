package ad.bridge;

import inspector.NetworkInspector;

public final class CallbackDispatchTask extends BaseTask {
    public final NetworkInspector host;
    public final String key;
    public final ReportType callback;

    public CallbackDispatchTask(NetworkInspector host, String key, ReportType callback) {
        this.host = host;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NetworkInspector host = this.host;
        String networkName = this.key;
        InspectorEntry entry = host.getEntry(networkName);
        if (entry != null) {
            entry.update(this.callback);
            NetworkInspector.refreshState(host, networkName, entry);
        }
    }
}
