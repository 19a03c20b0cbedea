// Stand-in for the Go side of the talsara binding (in the real app inside libgojni.so, which
// can't be had): the functions behind the natives that TalsaRaManager calls, reached through
// stubs/go/gojni.c. It checks the engine's config and keeps its state; the engine, which would
// read the tun interface and carry its packets to the server, is not rebuilt, so no bytes pass.
package talsara;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class GoTalsara {
    private static final Pattern UUID = Pattern.compile(
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    private static volatile long state = Talsara.StateDisconnected;

    private GoTalsara() {}

    static String getVersion() {
        return Talsara.Version;
    }

    /** Starts the tunnel for the JSON config; "" when it runs, else the reason. */
    static synchronized String start(String configJson) {
        if (state == Talsara.StateConnected) return "already running";
        try {
            JSONObject config = new JSONObject(configJson);
            if (config.optString("serverAddress").isEmpty()) return "config: no serverAddress";
            long port = config.optLong("serverPort", 0);
            if (port < 1 || port > 65535) return "config: bad serverPort " + port;
            if (!UUID.matcher(config.optString("uuid")).matches()) return "config: invalid uuid";
            if (config.optLong("tunFd", -1) < 0) return "config: no tun fd";
        } catch (Exception e) {
            return "config: " + e.getMessage();
        }
        state = Talsara.StateConnected;
        return "";
    }

    static synchronized String stop() {
        if (state != Talsara.StateConnected) return "not running";
        state = Talsara.StateDisconnected;
        return "";
    }

    static long getState() {
        return state;
    }

    static long getBytesIn() {
        return 0;
    }

    static long getBytesOut() {
        return 0;
    }

    /** "" when a TCP connection to domain:port opens within the timeout, else the reason. */
    static String testConnection(String domain, long port, long timeoutSec) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(domain, (int) port), (int) (timeoutSec * 1000));
            return "";
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
    }
}
