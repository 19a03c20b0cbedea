// Stand-in for the gomobile binding of the Xray-core library "pi": one engine instance. It takes
// the configuration, checks the share URL's user id as the engine does, and asks the app for its
// tun interface; it opens no inbound or outbound and so carries and counts no traffic.
package pi;

import java.util.regex.Pattern;

public final class AndroidPoint {
    private static final Pattern UUID = Pattern.compile(
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    private final AndroidVPNService service;
    private String configuration;
    private String endpoint;
    private volatile boolean running;

    public AndroidPoint(AndroidVPNService service, boolean withTun) {
        this.service = service;
    }

    /** The engine's JSON configuration and the outbound endpoint it dials. */
    public void setConfiguration(String configuration, String endpoint) {
        this.configuration = configuration;
        this.endpoint = endpoint;
    }

    /** Starts the engine for the vless:// share URL; its user id must be a UUID. */
    public void startVPN(String url) throws Exception {
        if (configuration == null) throw new Exception("no configuration");
        int at = url.indexOf('@');
        String id = url.startsWith("vless://") && at > 0 ? url.substring("vless://".length(), at) : "";
        if (!UUID.matcher(id).matches()) throw new Exception("invalid user id in the share URL");
        running = true;
        Pi.using = endpoint;
        Pi.print("engine started, outbound " + endpoint);
        if (service.setup(endpoint) < 0) {
            stopVPN();
            throw new Exception("the app could not make the tun interface");
        }
    }

    public void stopVPN() {
        if (!running) return;
        running = false;
        Pi.using = "";
        Pi.print("engine stopped");
    }

    /** Bytes that went through the outbound with this tag in this direction: none here. */
    public long queryStatistics(String tag, String direction) {
        return 0;
    }
}
