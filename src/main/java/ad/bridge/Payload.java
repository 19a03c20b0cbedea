package ad.bridge;

import org.json.JSONObject;

/** An event whose JSON is given. */
public final class Payload extends EventPayload {
    public JSONObject value;

    public Payload(JSONObject value) {
        this.value = value;
    }

    @Override
    public JSONObject build() {
        return value;
    }
}
