package ad.bridge;

import android.content.Context;

import java.util.HashMap;

/** An ad network's unit the SDK follows: its config, the network's table and what it cached. */
public final class AdUnit extends AdRequest2 {
    public final Context context;
    public final AdConfig config;
    public final AdRequestInfo request = info;
    public final HashMap cache = new HashMap();
    public final Object store;
    public final Object tracker;

    public AdUnit(Context context, AdConfig config, Object store, Object tracker, AdapterSpec spec) {
        this.context = context;
        this.config = config;
        this.store = store;
        this.tracker = tracker;
        this.adapter = new Adapter(spec);
        this.info.name = spec.name;
    }

    public String getVersion() {
        return adapter.requiredVersion;
    }

    public String getVersionInfo() {
        return adapter.getVersion();
    }
}
