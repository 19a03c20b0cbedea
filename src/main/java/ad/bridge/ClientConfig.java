package ad.bridge;

import org.json.JSONObject;

/** The WebView client settings and the hook lists that find a WebView's clients. */
public final class ClientConfig {
    public Object settings = new JSONObject();
    public Object section = new ConfigSection();
}
