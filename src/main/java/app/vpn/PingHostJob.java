package app.vpn;

import android.util.Log;

import java.net.InetAddress;

import kotlin.Unit;

public final class PingHostJob extends V8.i_2 implements c9.p_2 {
    public final String host;
    public final NetworkScanner scanner;

    public PingHostJob(String host, NetworkScanner scanner, T8.c_2 completion) {
        super(2, completion);
        this.host = host;
        this.scanner = scanner;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 continuation) {
        return new PingHostJob(host, scanner, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PingHostJob) create((n9.y_2) p1, (T8.c_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        NetworkScanner scanner = this.scanner;
        String host = this.host;
        U8.a_2 coroutineSuspended = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // Stays -1 when the host fails to resolve, nothing answers, or any step throws.
        int latency = -1;
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            long startTime = System.nanoTime();
            // 500 is the isReachable timeout in milliseconds. Elapsed nanoseconds are divided by
            // 1,000,000, so 23,400,000 ns gives 23 ms.
            if (inetAddress.isReachable(500)) {
                latency = (int) ((System.nanoTime() - startTime) / 1000000);
            } else {
                // ICMP failed; fall back to common TCP ports
                startTime = System.nanoTime();
                // A null scanner throws here, and the catch then leaves latency at -1.
                scanner.getClass();
                // Ports 80, 443 and then 22 are tried in order, and the first open one ends the
                // chain. The timer was restarted, so the failed ICMP wait isn't counted.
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
