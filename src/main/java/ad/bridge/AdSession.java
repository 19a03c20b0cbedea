package ad.bridge;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One running rule of the SDK: its id, the handlers its script registered by event name, and its
 * root scope; events it reports go to the server.
 */
public final class AdSession {
    public final String id;
    public final Request request;
    public final SessionHolder holder = new SessionHolder();
    public final HashMap handlers = new HashMap();
    public final ChainLink chain;

    public AdSession(String id, AdNetworkConfig2 config) {
        this.id = id;
        this.request = new Request(new Unit(id));
        this.holder.config = config;
        this.chain = new ChainLink(this, null, null);
    }

    public String getId() {
        return id;
    }

    public String logTag() {
        return AdLog.build("", "", id);
    }

    /** Hands an event to the handler the script registered for it, if there is one. */
    public static void record(AdSession session, String name, boolean sync, boolean once, List args) {
        MethodNode handler;
        synchronized (session) {
            handler = (MethodNode) (once ? session.handlers.remove(name) : session.handlers.get(name));
        }
        if (handler != null) {
            handler.invoke(session.chain, session.chain.root, session, new ArrayList(args));
        }
    }

    public static boolean isTracked(AdSession session, Activity activity, List activities) {
        return activities == null || activities.isEmpty() || activities.contains(activity.getClass().getName());
    }

    public static ArrayList activityData(AdSession session, Activity activity) {
        ArrayList data = new ArrayList();
        data.add(activity.getClass().getName());
        return data;
    }

    public void reportEvent(String key, ArrayList data) {
        SdkRef sdk = SdkInstance.getInstance().sdk;
        if (sdk != null) {
            sdk.send(key, data);
        }
    }

    /** The request a rule runs for. */
    public static final class Request {
        public final Unit unit;

        public Request(Unit unit) {
            this.unit = unit;
        }
    }

    /** The unit a rule belongs to. */
    public static final class Unit {
        public final String id;

        public Unit(String id) {
            this.id = id;
        }
    }
}
