package ad.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/** An event's JSON and the key it is kept under. */
public abstract class EventPayload {
    public String key = "";

    public abstract JSONObject build() throws JSONException;
}
