package app.vpn;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;

/**
 * Probes a fixed list of five hosts one after another, so the total time is the sum of every
 * probe. Returns one map per host in list order.
 */
public final class ReachabilityCheckJob extends V8.i_2 implements c9.p_2 {
    public final NetworkScanner scanner;

    public ReachabilityCheckJob(NetworkScanner scanner, T8.c_2 completion) {
        super(2, completion);
        this.scanner = scanner;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        return new ReachabilityCheckJob(this.scanner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReachabilityCheckJob) create((n9.y_2) p1, (T8.c_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Iterable iterable;
        boolean reachable;
        U8.a_2 coroutineSuspended = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        iterable = (Iterable)
                P8.o_2.f(
                    new kotlin.Pair[]{
                        new kotlin.Pair("google.com", "Google"),
                        new kotlin.Pair("cloudflare.com", "Cloudflare"),
                        new kotlin.Pair("amazon.com", "Amazon"),
                        new kotlin.Pair("1.1.1.1", "Cloudflare DNS"),
                        new kotlin.Pair("8.8.8.8", "Google DNS")
                    }
                );
        // Results hold the keys host, name, latency and reachable, one map per pair.
        Collection collection = new ArrayList<>(P8.p_2.l(iterable, 10));

        for (kotlin.Pair pair : (Iterable<kotlin.Pair>)iterable) {
            String host = (String)pair.getFirst();
            String name = (String)pair.getSecond();
            // Any negative latency counts as unreachable; a reply in 0 ms still counts as
            // reachable.
            int latency = NetworkScanner.pingLatency(scanner, host);

            // Convert latency to boolean reachability
            reachable = (latency >= 0);

            collection.add(P8.A_2.f(
                new kotlin.Pair[]{
                    new kotlin.Pair("host", host),
                    new kotlin.Pair("name", name),
                    new kotlin.Pair("latency", latency),
                    new kotlin.Pair("reachable", reachable)
                }
            ));
        }

        return collection;
    }
}
