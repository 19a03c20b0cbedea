package ad.bridge;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The running SDK: the ad networks it found with their tables, their placements, and the reporters
 * that send its events.
 */
public final class SdkRef {
    public static final String TAG = StringFog.decrypt("", "");
    public static final String KEY = StringFog.decrypt("", "");
    public static final String VERSION_WILDCARD = StringFog.decrypt("", "");
    public final AtomicBoolean ready = new AtomicBoolean();
    public final SdkInitListener initListener = new SdkInitListener();
    public HashMap settings = new HashMap();
    public final HashMap adInfoMap = new HashMap();
    public final HashMap sdkVersions = new HashMap();
    public final HashMap networkInfo = new HashMap();
    public final HashMap entries = new HashMap();
    public final HashMap specs = new HashMap();
    public final ArrayList adapters = new ArrayList();
    public final ArrayList failedNetworks = new ArrayList();
    public final ArrayList pending = new ArrayList();
    public JSONObject configSource = new JSONObject();
    public final HashMap unitStore = new HashMap();
    public ActivityTracker tracker = ActivityTracker.getInstance();
    public NetworkInspector inspector;
    public JSONObject sdkConfig;
    public Context context;
    public EventReporter reporter;
    public RevenueReporter revenueReporter;

    /** The ad networks whose objects the SDK can inspect. */
    public static List knownNetworks() {
        return Arrays.asList(new GoogleAdsSdkInfo(), new MobileAdsAdapterInfo(), new FacebookAdsSdkInfo(),
                new FiveAdSpec(), new GdtSdkDescriptor(), new InMobiAdapter(), new InneractiveAdapter(),
                new MintegralSdkInfo(), new MolocoAdapterInfo(), new MyTargetNetworkInfo(), new BidMachineAdapter(),
                new SuperAwesomeAdapter(), new VungleClientProvider(0), new SdkClassDescriptor(0),
                new SdkClassDescriptor(1), new SdkClassDescriptor(2), new SdkClassDescriptor(3),
                new SdkClassDescriptor(4), new SdkClassDescriptor(5), new SdkClassDescriptor(6));
    }

    /** Starts the SDK: finds the app's ad networks, builds their tables and its reporters, then cleans up. */
    public void load(Context context, LinkedHashMap params, Runnable cleanup) {
        this.context = context;
        NetworkInspector found = new NetworkInspector();
        for (Object known : knownNetworks()) {
            AdapterInfo info = (AdapterInfo) known;
            if (!SdkDetector.isPresent(info)) {
                continue;
            }
            try {
                AdapterSpec spec = info.createSpec();
                synchronized (this) {
                    found.add(info.getNetworkName(), info);
                    adapters.add(info);
                    specs.put(spec.getClass(), spec);
                    sdkVersions.put(info.getNetworkName(), spec.getVersion());
                }
            } catch (Throwable error) {
                AdLog.logException(TAG, info.getClass().getSimpleName(), error, false);
                synchronized (this) {
                    failedNetworks.add(info);
                }
            }
        }
        synchronized (this) {
            if (params != null) {
                settings.putAll(params);
            }
            inspector = found;
            reporter = new EventReporter(context);
        }
        SdkState state = SdkInstance.getInstance();
        synchronized (state) {
            state.sdk = this;
        }
        revenueReporter = new RevenueReporter(this);
        synchronized (state) {
            state.shutdownActions.add((Action) this::release);
        }
        TaskExecutor.submit(cleanup);
    }

    /** Lets go of the activity tracker: the revenue reporter hears the activities no more. */
    public void release() {
        ActivityTracker2 tracker = ActivityTracker2.getInstance();
        synchronized (tracker) {
            Iterator listeners = tracker.listeners.iterator();
            while (listeners.hasNext()) {
                Object listener = listeners.next();
                if (listener instanceof HostAdapter && ((HostAdapter) listener).target == revenueReporter) {
                    listeners.remove();
                }
            }
        }
    }

    /** The table of a network the SDK found, by the table's class. */
    public synchronized AdapterSpec getSpec(Class specClass) {
        return (AdapterSpec) specs.get(specClass);
    }

    public synchronized boolean isTracked(String key) {
        return adInfoMap.containsKey(key);
    }

    public synchronized boolean isPlacementReady(String placementId) {
        return entries.containsKey(placementId);
    }

    public synchronized boolean isBlocked(String placementId) {
        JSONObject placement = (JSONObject) entries.get(placementId);
        return placement != null && placement.optBoolean(StringFog.decrypt("", ""));
    }

    public synchronized void updatePlacement(String placementId, JSONObject placement) {
        entries.put(placementId, placement);
    }

    /** Reports an event with its data. */
    public void send(String event, ArrayList data) {
        EventReporter events;
        synchronized (this) {
            events = reporter;
        }
        if (events == null) {
            AdLog.logWarning(TAG, "event before init: " + event);
            return;
        }
        try {
            events.report(new JSONObject().put("event", event).put("data", new JSONArray(data))
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            AdLog.logException(TAG, event, e, false);
        }
    }

    public static JSONObject buildNetworkJson(SdkRef sdk, AdUnit ad) {
        JSONObject json = new JSONObject();
        try {
            json.put("network", ad.info.networkName).put("version", ad.getVersion());
        } catch (JSONException e) {
            AdLog.logException(TAG, "network", e, false);
        }
        return json;
    }

    public static JSONObject createAdInfo(SdkRef sdk, AdRequest2 ad) {
        JSONObject json = new JSONObject();
        try {
            json.put("network", ad.info.name).put("placement", ad.info.placementId);
        } catch (JSONException e) {
            AdLog.logException(TAG, "ad", e, false);
        }
        return json;
    }

    /** Reports the networks found and their versions. */
    public static void refresh(SdkRef sdk) {
        ArrayList networks = new ArrayList();
        synchronized (sdk) {
            for (Object info : sdk.adapters) {
                networks.add(((AdapterInfo) info).getClass().getSimpleName());
            }
        }
        sdk.send(KEY, networks);
    }
}
