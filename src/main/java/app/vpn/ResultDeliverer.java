/*
 * Completes a pending method-channel call successfully with a captured map, from inside a
 * coroutine. create wraps the same result and map in a new instance, and invoke casts the first
 * argument to CoroutineScope. The body replies without suspending.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import java.util.Map;

public final class ResultDeliverer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result $result;
    public final Map $map;

    public ResultDeliverer(MethodChannel.Result errorReporter, Map map, Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
        this.$map = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultDeliverer(this.$result, this.$map, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ResultDeliverer) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the map is then never sent.
        ResultKt.throwOnFailure(obj);
        // The single reply for this result; answering it again is not allowed.
        this.$result.success(this.$map);
        return Unit.INSTANCE;
    }
}
