/*
 * Answers a pending method-channel call with Boolean.FALSE from inside a coroutine. create wraps
 * the same result in a new instance, and invoke casts the first argument to CoroutineScope before
 * building it. invokeSuspend replies without suspending.
 */
package app.vpn;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FalseResultDeliverer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result $result;

    public FalseResultDeliverer(MethodChannel.Result errorReporter, Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new FalseResultDeliverer(this.$result, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object continuation) {
        return ((FalseResultDeliverer) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure, so no reply is sent in that case.
        ResultKt.throwOnFailure(obj);
        // The result must be answered once only; this is its single reply.
        this.$result.success(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
