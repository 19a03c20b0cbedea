package ad.bridge;

import org.json.JSONObject;

/** One event to report: its JSON payload and when it happened. */
public final class EventRecord {
    public final JSONObject payload;
    public final long time;

    public EventRecord(JSONObject payload, long time) {
        this.payload = payload;
        this.time = time;
    }
}
