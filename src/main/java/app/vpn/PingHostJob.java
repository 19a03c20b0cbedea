/*
 * Returns a latency to host in whole milliseconds, or -1. It resolves the name, tries
 * InetAddress.isReachable with a 500 ms timeout, and if that fails checks TCP ports 80, 443 and 22
 * through NetworkScanner.isTcpPortOpen, timing whichever probe succeeds.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import android.util.Log;

import java.net.InetAddress;

import kotlin.Unit;

public final class PingHostJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String host;
    public final NetworkScanner scanner;

    public PingHostJob(String host, NetworkScanner scanner, Continuation completion) {
        super(2, completion);
        this.host = host;
        this.scanner = scanner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PingHostJob(host, scanner, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PingHostJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        NetworkScanner scanner = this.scanner;
        String host = this.host;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Stays -1 when no probe answers or when the lookup or a probe throws.
        int latency = -1;
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            long startTime = System.nanoTime();
            if (inetAddress.isReachable(500)) {
                // The timer starts after getByName, so name lookup is not counted; for example
                // 12,345,678 ns elapsed becomes 12 ms, truncated.
                latency = (int) ((System.nanoTime() - startTime) / 1000000);
            } else {
                // ICMP failed; fall back to common TCP ports
                startTime = System.nanoTime();
                // Dereferences scanner, so a null scanner throws here and the catch leaves -1.
                scanner.getClass();
                // Ports are tried left to right and || stops at the first open one, so the elapsed
                // time includes any earlier ports that failed.
                if (NetworkScanner.isTcpPortOpen(80, 500, host) ||
                    NetworkScanner.isTcpPortOpen(443, 500, host) ||
                    NetworkScanner.isTcpPortOpen(22, 500, host)
                ) {
                    latency = (int) ((System.nanoTime() - startTime) / 1000000);
                }
            }
        } catch (Exception e) {
            Log.e("NetworkScanner", "Ping failed for " + host + ": " + e.getMessage());
        }
        return new Integer(latency);
    }
}
