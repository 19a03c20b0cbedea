/*
 * Coroutine body that completes a pending Flutter call with a list. invoke copies the job through
 * create, runs invokeSuspend, and that passes items to sink.success.
 */
package app.vpn;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;

/**
 * Delivers a list to the pending result
 */
public final class DeliverListJob2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;
    /**
     * Typed Object, but the final field is only assigned the List constructor argument, so the
     * cast back to List in create holds.
     */
    public final Object items;

    public DeliverListJob2(MethodChannel.Result sink, List items, Continuation completion) {
        super(2, completion);
        this.sink = sink;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeliverListJob2(this.sink, (List) this.items, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        DeliverListJob2 job = (DeliverListJob2) create((CoroutineScope) p1, (Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        // The return value of invokeSuspend is dropped; callers of invoke get Unit.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Reached only after throwOnFailure accepts the resumed value; sink receives the same list
        // object held in items.
        this.sink.success(this.items);
        return kotlin.Unit.INSTANCE;
    }
}
