package ad.bridge;

import org.json.JSONObject;

/** Keeps the events to report: it notes the last config, stores events and hands them to the reporter. */
public final class ReportManager {
    public final Recorder recorder = new Recorder();
    public final EventStore store;
    public final SessionHolder sessionHolder;
    public JSONObject published;

    public ReportManager(EventStore store, SessionHolder sessionHolder) {
        this.store = store;
        this.sessionHolder = sessionHolder;
    }

    public SessionHolder session() {
        return sessionHolder;
    }

    public synchronized void publish(JSONObject event) {
        published = event;
    }

    /** Notes the last config applied. */
    public static final class Recorder {
        public JSONObject last;

        public synchronized void record(JSONObject config) {
            last = config;
        }
    }
}
