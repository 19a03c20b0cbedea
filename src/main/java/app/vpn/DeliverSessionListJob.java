/*
 * Coroutine body that answers a pending Flutter call with a list. invoke builds a new job via
 * create, runs invokeSuspend and returns its Unit result after sink.success has received items.
 */
package app.vpn;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodChannel;

/**
 * Delivers a list to the pending result
 */
public final class DeliverSessionListJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;
    /**
     * Held as Object although the constructor only accepts a List; create casts it back when
     * copying the job.
     */
    public final Object items;

    public DeliverSessionListJob(MethodChannel.Result sink, List items, Continuation completion) {
        super(2, completion);
        this.sink = sink;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeliverSessionListJob(this.sink, (List) this.items, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeliverSessionListJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // With invoke passing Unit this check does not throw; on a failed resumed value sink would
        // never be answered.
        ResultKt.throwOnFailure(result);
        this.sink.success(this.items);
        return Unit.INSTANCE;
    }
}
