package ad.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The networks the SDK found, each with its entry; it releases held ad loads once they are all
 * settled, or fails them when one failed.
 */
public final class NetworkInspector {
    public final HashMap context = new HashMap();
    public final HashMap adapters = new HashMap();
    public final LoadGate loadGate = new LoadGate(this);
    public ScanState holder = new ScanState(this);

    public synchronized Entry getEntry(String key) {
        return (Entry) context.get(key);
    }

    public synchronized void add(String key, AdapterInfo adapter) {
        context.put(key, new Entry(key));
        adapters.put(key, adapter);
    }

    public synchronized AdapterInfo findAdapter(String key) {
        return (AdapterInfo) adapters.get(key);
    }

    public static void refreshState(NetworkInspector inspector, String key, Entry entry) {
        ArrayList released = null;
        synchronized (inspector) {
            LoadGate gate = inspector.loadGate;
            boolean settled = true;
            Iterator entries = inspector.context.values().iterator();
            while (entries.hasNext()) {
                ReportType type = ((Entry) entries.next()).reportType;
                if (type == ReportType.FAILED) {
                    gate.failed = true;
                }
                settled &= type != ReportType.PENDING && type != ReportType.IN_PROGRESS && type != ReportType.WAITING;
            }
            if (settled && !gate.failed && !gate.released) {
                gate.released = true;
                released = new ArrayList(gate.pending);
                gate.pending.clear();
            }
        }
        if (released != null) {
            for (Object load : released) {
                TaskExecutor.submit(((PendingLoad) load).task);
            }
            inspector.holder.finish(false);
        }
    }
}
