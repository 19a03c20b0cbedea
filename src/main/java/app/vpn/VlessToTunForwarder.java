/*
 * Reads length-prefixed frames from the TLS socket and writes each payload to the TUN output
 * stream while the running flag is set and the thread is not interrupted. A frame is a two-byte
 * big-endian length followed by that many bytes, the format TunToVlessForwarder writes. End of
 * stream clears the flag and returns. Any other exception except a read timeout returns without
 * touching the flag. invoke runs a fresh copy from create and returns its Unit.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;
import com.gartenix.android.vless.VlessDebugLogger;

import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocket;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VlessToTunForwarder extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FileOutputStream tunStream;

    public final GarteNixService vpnService;

    public final AtomicBoolean running;

    public final SSLSocket socket;

    public VlessToTunForwarder(AtomicBoolean atomicBoolean, SSLSocket sslSocket, FileOutputStream fileOutputStream, GarteNixService garteNixService, Continuation continuation) {
        super(2, continuation);
        this.running = atomicBoolean;
        this.socket = sslSocket;
        this.tunStream = fileOutputStream;
        this.vpnService = garteNixService;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VlessToTunForwarder(this.running, this.socket, this.tunStream, this.vpnService, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VlessToTunForwarder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        byte[] header = new byte[2];
        byte[] payload = new byte[2048];
        AtomicBoolean atomicBoolean = this.running;
        // Read progress is kept across timeouts so a partly read header or frame is resumed.
        int headerRead = 0;
        int offset = 0;
        while (atomicBoolean.get() && !Thread.currentThread().isInterrupted()) {
            // Each pass of this inner loop reads the header and then one whole frame. It breaks
            // back to the flag check after the frame or on a timeout.
            while (true) {
                SSLSocket sslSocket = this.socket;
                try {
                    // headerRead reaches 2 only after both length bytes are in, which may take two
                    // one-byte reads.
                    if (headerRead >= 2) {
                        // Each frame starts with a 2-byte big-endian payload length
                        int frameLength = ((header[0] & 255) << 8) | (header[1] & 255);
                        // Only lengths 1 to 2048 are copied to TUN; a longer payload is read and
                        // dropped, and a length of 0 has no payload. For example, header bytes 0x05
                        // 0xDC give 1500.
                        if (frameLength != 0) {
                            while (offset < frameLength) {
                                // Frames of up to 2048 bytes fill the buffer from offset onward;
                                // longer frames are read into the front of the buffer over and
                                // over. For a 3000-byte frame, the first read asks for at most
                                // 2048 bytes, and if it gets them, the next asks for 952, both
                                // starting at index 0.
                                int start = frameLength <= 2048 ? offset : 0;
                                int read = sslSocket.getInputStream().read(payload, start, Math.min(2048 - start, frameLength - offset));
                                // End of stream inside a frame clears the flag before returning,
                                // so any loop testing the same AtomicBoolean stops too.
                                if (read == -1) {
                                    AltEntryLog.INSTANCE.e("GarteNixService", "VLESS tunnel closed during data read");
                                    VlessDebugLogger.INSTANCE.logError("GarteNixService.startVlessTrafficForwarding", "Server closed the VLESS tunnel mid-frame", null);
                                    atomicBoolean.set(false);
                                    return Unit.INSTANCE;
                                }
                                offset += read;
                            }
                            if (frameLength <= 2048) {
                                // The frame goes to the stream in one write call, and only written
                                // frames are added to vlessBytesReceived.
                                this.tunStream.write(payload, 0, frameLength);
                                this.vpnService.vlessBytesReceived += frameLength;
                            }
                        }
                        // Both counters reset after every frame, including empty and dropped ones,
                        // so the next pass starts on a new header.
                        headerRead = 0;
                        offset = 0;
                        break;
                    } else {
                        // The read asks only for the header bytes still missing.
                        int read = sslSocket.getInputStream().read(header, headerRead, 2 - headerRead);
                        if (read == -1) {
                            AltEntryLog.INSTANCE.e("GarteNixService", "VLESS tunnel closed");
                            VlessDebugLogger.INSTANCE.logError("GarteNixService.startVlessTrafficForwarding", "Server closed the VLESS tunnel", null);
                            atomicBoolean.set(false);
                            return Unit.INSTANCE;
                        }
                        headerRead += read;
                    }
                } catch (SocketTimeoutException unused) {
                    // A timeout only returns to the outer check, so a cleared flag is noticed.
                    // Read progress is kept and resumed.
                    break;
                } catch (Exception e) {
                    // Errors are logged only while the flag is set, so an error after the flag was
                    // cleared is silent.
                    if (atomicBoolean.get()) {
                        AltEntryLog.INSTANCE.e("GarteNixService", "VLESS \u2192 TUN error: " + e.getMessage());
                        VlessDebugLogger.INSTANCE.logRepeatingError("GarteNixService.startVlessTrafficForwarding", "VLESS\u2192TUN forwarding failed", e);
                    }
                    // The coroutine ends here without clearing the flag, unlike the end-of-stream
                    // paths.
                    return Unit.INSTANCE;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
