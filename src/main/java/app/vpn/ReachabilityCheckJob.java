/*
 * Checks five fixed public hosts one after another with scanner.pingLatency. It returns, as the
 * coroutine result, a list holding one map per host with keys host, name, latency and reachable,
 * in the same order as the host list.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;

public final class ReachabilityCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkScanner scanner;

    public ReachabilityCheckJob(NetworkScanner scanner, Continuation completion) {
        super(2, completion);
        this.scanner = scanner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReachabilityCheckJob(this.scanner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ReachabilityCheckJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Iterable iterable;
        boolean reachable;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The probes run one at a time in this order, so the total wait is the sum of all five
        // checks.
        iterable = (Iterable)
                CollectionsKt.listOf(
                    new kotlin.Pair[]{
                        new kotlin.Pair("google.com", "Google"),
                        new kotlin.Pair("cloudflare.com", "Cloudflare"),
                        new kotlin.Pair("amazon.com", "Amazon"),
                        new kotlin.Pair("1.1.1.1", "Cloudflare DNS"),
                        new kotlin.Pair("8.8.8.8", "Google DNS")
                    }
                );
        // collectionSizeOrDefault yields 5 here because the list is a Collection; the default of
        // 10 applies only to other iterables.
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (kotlin.Pair pair : (Iterable<kotlin.Pair>)iterable) {
            String host = (String)pair.getFirst();
            String name = (String)pair.getSecond();
            // reachable depends only on the sign: a latency of 0 ms counts as reachable, -1 as
            // not.
            int latency = scanner.pingLatency(host);

            // Convert latency to boolean reachability
            reachable = (latency >= 0);

            // Inside each map, latency is boxed to Integer and reachable to Boolean.
            collection.add(MapsKt.mapOf(
                new kotlin.Pair[]{
                    new kotlin.Pair("host", host),
                    new kotlin.Pair("name", name),
                    new kotlin.Pair("latency", latency),
                    new kotlin.Pair("reachable", reachable)
                }
            ));
        }

        // invoke hands this list straight back to its caller.
        return collection;
    }
}
