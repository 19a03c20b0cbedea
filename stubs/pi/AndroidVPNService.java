// Stand-in for the gomobile binding of the Xray-core library "pi" (its engine lives in
// libgojni.so, which can't be had): the callbacks through which the engine asks the app for its
// tun interface and for sockets kept out of the tunnel.
package pi;

public interface AndroidVPNService {
    /** Keeps the socket with this descriptor out of the tunnel. */
    boolean vpnProtect(long fd);

    /** Makes the tun interface; negative on failure. */
    long setup(String parameters);
}
