package ad.bridge;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the events kept on the device through the SDK, and clears them once handed on. */
public final class Reporter {
    public final Controller host;
    public final ShowOwner owner;
    public boolean busy;

    public Reporter(Controller host, ShowOwner owner) {
        this.host = host;
        this.owner = owner;
        host.reporter = this;
    }

    public static void process(Reporter reporter) throws JSONException {
        synchronized (reporter) {
            if (reporter.busy) {
                return;
            }
            reporter.busy = true;
        }
        AdResolver resolver = ((ReportManager) reporter.host.delegate).store.resolver;
        for (Map.Entry entry : resolver.preferences.getAll().entrySet()) {
            ArrayList data = new ArrayList();
            data.add(new JSONObject(String.valueOf(entry.getValue())));
            if (SdkInstance.getInstance().sdk == null) {
                break;
            }
            reporter.send((String) entry.getKey(), data, null, null);
            resolver.preferences.edit().remove((String) entry.getKey()).apply();
        }
        resetState(reporter);
    }

    public static void resetState(Reporter reporter) {
        synchronized (reporter) {
            reporter.busy = false;
        }
    }

    public void send(String event, ArrayList data, Object extra, Object callback) {
        SdkRef sdk = SdkInstance.getInstance().sdk;
        if (sdk != null) {
            sdk.send(event, data);
        }
    }
}
