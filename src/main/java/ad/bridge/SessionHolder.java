package ad.bridge;

import org.json.JSONObject;

/** A section of the SDK's settings and configuration, each part a JSON object behind its lock. */
public class SessionHolder {
    public Object data = new JSONObject();
    public Object settings = new JSONObject();
    public Object config = new JSONObject();
    public Object value = new JSONObject();
    public Object json = new JSONObject();
    public Object md;
    public Object source;
}
