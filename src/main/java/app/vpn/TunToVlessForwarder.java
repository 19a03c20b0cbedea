/*
 * Copies packets read from the TUN input onto the TLS socket as length-prefixed frames. It stops
 * when the running flag is cleared, the thread is interrupted, or a non-timeout exception occurs.
 * invoke runs a fresh copy from create at once, so the whole loop blocks the calling thread.
 * VlessToTunForwarder reads this frame format in the other direction.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;
import com.gartenix.android.vless.VlessDebugLogger;

import java.io.FileInputStream;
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

public final class TunToVlessForwarder extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FileInputStream tunIn;

    public final GarteNixService vpnService;

    public final AtomicBoolean running;

    public final SSLSocket socket;

    public TunToVlessForwarder(AtomicBoolean atomicBoolean, FileInputStream fileInputStream, SSLSocket sslSocket, GarteNixService garteNixService, Continuation continuation) {
        super(2, continuation);
        this.running = atomicBoolean;
        this.tunIn = fileInputStream;
        this.socket = sslSocket;
        this.vpnService = garteNixService;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TunToVlessForwarder(this.running, this.tunIn, this.socket, this.vpnService, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TunToVlessForwarder tunToVlessForwarder = (TunToVlessForwarder) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        tunToVlessForwarder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // 2048 bytes is at most 0x0800, so every read length fits the two-byte prefix.
        byte[] buffer = new byte[2048];
        AtomicBoolean atomicBoolean = this.running;
        while (atomicBoolean.get() && !Thread.currentThread().isInterrupted()) {
            try {
                int read = this.tunIn.read(buffer);
                // Only a positive count is framed and sent.
                if (read > 0) {
                    SSLSocket sslSocket = this.socket;
                    // Each frame is written with a 2-byte big-endian length prefix
                    synchronized (sslSocket) {
                        // For a 1500-byte read, the prefix bytes are 0x05 and 0xDC.
                        sslSocket.getOutputStream().write((read >> 8) & 255);
                        sslSocket.getOutputStream().write(read & 255);
                        sslSocket.getOutputStream().write(buffer, 0, read);
                        sslSocket.getOutputStream().flush();
                    }
                    // The counter grows by payload bytes only; the two prefix bytes are not
                    // counted.
                    this.vpnService.vlessBytesSent += read;
                }
            } catch (SocketTimeoutException unused) {
            } catch (Exception e) {
                // Errors are logged only while the flag is still set; an error after it was
                // cleared ends the loop silently.
                if (atomicBoolean.get()) {
                    AltEntryLog altEntryLog = AltEntryLog.INSTANCE;
                    StringBuilder sb = new StringBuilder("TUN \u2192 VLESS error: ");
                    sb.append(e.getMessage());
                    altEntryLog.e("GarteNixService", sb.toString());
                    VlessDebugLogger.INSTANCE.logRepeatingError("GarteNixService.startVlessTrafficForwarding", "TUN\u2192VLESS forwarding failed", e);
                }
                // Any such exception ends forwarding, and the flag is left as it is.
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
