package talsara;

import go.Seq;

public abstract class Talsara {
	/**
	 * The private constructor plus abstract keeps this class a holder of static members only.
	 */
	private Talsara() {} // uninstantiable

	static { Seq.touch(); _init(); }

	/**
	 * Runs once during class initialization, after Seq.touch(). Every other class in the package
	 * reaches it through touch().
	 */
	private static native void _init();

	public static void touch() {
		// Implementation not used, every access will cause static
	  	// initialization which means the native library will be
	  	// loaded.
	}

	// Magic bytes marking junk packets.
	public static final long JunkMagicByte1 = 170L;
	/**
	 * Both marker values fit in one byte, although they are typed long.
	 */
	public static final long JunkMagicByte2 = 85L;

	// State constants for connection lifecycle.
	public static final long StateDisconnected = 0L;
	/**
	 * The values run 0 to 3 in order. getState returns one of them, so compare against these
	 * constants rather than literals.
	 */
	public static final long StateConnecting = 1L;
	public static final long StateConnected = 2L;
	public static final long StateFailed = 3L;

	/**
	 * These, like every constant here, are compile-time constants that javac copies into calling
	 * classes. Changing one requires recompiling every caller.
	 */
	public static final long VLESSAddrTypeIPv4 = 1L;
	public static final long VLESSAddrTypeDomain = 2L;
	public static final long VLESSAddrTypeIPv6 = 3L;

	public static final long VLESSCmdTCP = 1L;
	public static final long VLESSCmdUDP = 2L;
	public static final long VLESSCmdMux = 3L;

	/**
	 * Zero is the only version value defined here.
	 */
	public static final long VLESSVersion = 0L;

	/**
	 * Fixed at compile time. getVersion asks the native side at run time, and the two are separate
	 * values.
	 */
	public static final String Version = "2.0.0";

	public static native DomainFrontingConfig createCloudflareWorkerFronting(String workerHost, String workerPath);

	public static native GRPCConfig defaultGRPCConfig();

	public static native ProbeResistanceConfig defaultProbeResistanceConfig();

	public static native WebSocketConfig defaultWebSocketConfig();

	// Derives XOR key from UUID for mobile/client use.
	public static native byte[] deriveXORKeyFromUUID(String uuidStr);

	public static native String generateKeys();

	public static native String getAllMimicryProfileNames();

	public static native long getBytesIn();

	public static native long getBytesOut();

	public static native String getEnhancedStats();

	public static native ExtendedMimicryProfile getExtendedMimicryProfile(String name);

	public static native String getObfuscationLevels();

	public static native String getRecommendedSNIsForRegion(String region);

	public static native RegionProfile getRegionProfileByCode(String regionCode);

	public static native String getRegionProfileInfo(String regionCode);

	// Returns the current connection state (one of the State constants).
	public static native long getState();

	public static native String getStats();

	public static native String getSupportedRegions();

	public static native String getTimingPatterns();

	public static native String getVersion();

	// Reports whether the tunnel is currently connected.
	public static native boolean isConnected();

	/**
	 * NewClient creates a new client with the given config.
	 */
	public static native Client newClient(Config cfg);

	/**
	 * NewDomainFrontedConn creates a new domain-fronted connection
	 */
	public static native DomainFrontedConn newDomainFrontedConn(String address, DomainFrontingConfig config);

	/**
	 * NewDomainFronter creates a new domain fronting dialer
	 */
	public static native DomainFronter newDomainFronter(DomainFrontingConfig config);

	public static native MimicryConn newMimicryConn(String sni, Config cfg);

	// NewObfuscator creates a new Obfuscator with the given configuration.
	public static native Obfuscator newObfuscator(ObfuscationConfig config);

	// Creates a new probe resistance manager.
	public static native ProbeResistance newProbeResistance(ProbeResistanceConfig config);

	// Creates a new timing jitter instance.
	public static native TimingJitter newTimingJitter(TimingConfig config);

	// Creates a new VLESS handler with the given configuration.
	public static native VLESSHandler newVLESSHandler(Config config);

	/**
	 * Parses an IP packet and extracts destination information
	 */
	public static native IPPacket parseIPPacket(byte[] data);

	/**
	 * Sets the TUN file descriptor for VPN mode integration.
	 */
	public static native String setTunFD(long fd);

	// Start is the main entry point for the mobile library.
	// It reads configuration and starts the VPN tunnel.
	public static native String start(String configJSON);

	/**
	 * Returns a String, like start and stop.
	 */
	public static native String startWithRegion(String configJSON, String regionCode);

	// Stop stops the VPN tunnel.
	public static native String stop();

	// TestConnection tests if a domain:port is reachable.
	public static native String testConnection(String domain, long port, long timeoutSec);

}
