/*
 * Task that applies a ReportType to the NetworkInspector entry stored under a key, then has the
 * inspector refresh that entry's state; a key with no entry is ignored. AdLoadTask2 queues it to
 * report skipped loads.
 */
package ad.bridge;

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
    public final void execute() {
        NetworkInspector host = this.host;
        String networkName = this.key;
        Entry entry = host.getEntry(networkName);
        if (entry != null) {
            entry.setState(this.callback);
            NetworkInspector.refreshState(host, networkName, entry);
        }
    }
}
