// Stand-in for WireGuard's wg-go backend (com.wireguard.android.backend.GoBackend and its native
// library libwg-go.so), which can't be had here: the static entry points that
// WireGuardIsolatedService and VpnNetworkPolicy look up by reflection. wgTurnOn reads the
// userspace (UAPI) settings, opens the device's UDP socket and sends the peer's endpoint a
// handshake initiation (the message's type and sender index only: there are no Noise keys) until
// an answer names that index; wgGetConfig reports the settings with the bytes sent and received
// and the time of that answer. Nothing is read from or written to the tun descriptor and nothing
// is encrypted: the packet work of wg-go is not rebuilt.
package com.wireguard.android.backend;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class GoBackend {
    private static final int HANDSHAKE_INITIATION = 1;
    private static final int HANDSHAKE_RESPONSE = 2;
    private static final int RETRY_MS = 5000;
    private static final Map<Integer, Device> devices = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger();

    /** The real backend loads libwg-go.so here. */
    public GoBackend(Context context) {
    }

    /** Brings a device up; its handle, or -1 when the settings lack a private key, a peer or its endpoint. */
    private static int wgTurnOn(String ifName, int tunFd, String settings) {
        String privateKey = null;
        String endpoint = null;
        for (String line : settings.split("\n")) {
            if (line.startsWith("private_key=")) privateKey = line.substring("private_key=".length());
            if (line.startsWith("endpoint=")) endpoint = line.substring("endpoint=".length());
        }
        if (privateKey == null || !privateKey.matches("[0-9a-f]{64}") || endpoint == null) return -1;
        int colon = endpoint.lastIndexOf(':');
        try {
            String host = endpoint.substring(0, colon).replace("[", "").replace("]", "");
            Device device = new Device(settings, new InetSocketAddress(host, Integer.parseInt(endpoint.substring(colon + 1))));
            device.start(ifName);
            int handle = nextHandle.incrementAndGet();
            devices.put(handle, device);
            return handle;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static void wgTurnOff(int handle) {
        Device device = devices.remove(handle);
        if (device != null) device.socket.close();
    }

    private static String wgGetConfig(int handle) {
        Device device = devices.get(handle);
        if (device == null) return null;
        long handshake = device.lastHandshakeMillis.get();
        return device.settings.trim() + "\nlisten_port=" + device.socket.getLocalPort()
                + "\nrx_bytes=" + device.rxBytes.get() + "\ntx_bytes=" + device.txBytes.get()
                + "\nlast_handshake_time_sec=" + handshake / 1000 + "\nlast_handshake_time_nsec=" + handshake % 1000 * 1_000_000 + "\n";
    }

    /** The JVM gives no raw descriptor of a socket: there is none to protect. */
    private static int wgGetSocketV4(int handle) {
        return -1;
    }

    private static int wgGetSocketV6(int handle) {
        return -1;
    }

    private static final class Device {
        final String settings;
        final InetSocketAddress endpoint;
        final DatagramSocket socket = new DatagramSocket();
        final int senderIndex = ThreadLocalRandom.current().nextInt();
        final AtomicLong rxBytes = new AtomicLong();
        final AtomicLong txBytes = new AtomicLong();
        final AtomicLong lastHandshakeMillis = new AtomicLong();

        Device(String settings, InetSocketAddress endpoint) throws IOException {
            this.settings = settings;
            this.endpoint = endpoint;
            socket.setSoTimeout(RETRY_MS);
        }

        /** Sends the first initiation, then answers and retries on a thread of its own. */
        void start(String name) throws IOException {
            sendInitiation();
            Thread thread = new Thread(this::run, "wg-go " + name);
            thread.setDaemon(true);
            thread.start();
        }

        private void run() {
            byte[] buffer = new byte[65535];
            try {
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        if (lastHandshakeMillis.get() == 0) sendInitiation();
                        continue;
                    }
                    rxBytes.addAndGet(packet.getLength());
                    ByteBuffer message = ByteBuffer.wrap(buffer, 0, packet.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                    if (packet.getLength() >= 12 && message.getInt(0) == HANDSHAKE_RESPONSE && message.getInt(8) == senderIndex) {
                        lastHandshakeMillis.set(System.currentTimeMillis());
                    }
                }
            } catch (IOException e) {
                // The socket was closed by wgTurnOff.
            }
        }

        private void sendInitiation() throws IOException {
            byte[] initiation = new byte[148];
            ByteBuffer.wrap(initiation).order(ByteOrder.LITTLE_ENDIAN).putInt(0, HANDSHAKE_INITIATION).putInt(4, senderIndex);
            socket.send(new DatagramPacket(initiation, initiation.length, endpoint));
            txBytes.addAndGet(initiation.length);
        }
    }
}
