/*
 * Completes a pending method-channel call successfully with a captured list, from a coroutine.
 * create rebuilds the lambda around the same result and list, and invoke casts its first argument
 * to CoroutineScope. The body replies once without suspending.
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

import java.util.List;

public final class ListResultDeliverer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result $result;
    public final List $placements;

    public ListResultDeliverer(MethodChannel.Result errorReporter, List list, Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
        this.$placements = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListResultDeliverer(this.$result, this.$placements, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ListResultDeliverer) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before any reply is sent.
        ResultKt.throwOnFailure(obj);
        // Completes the call with the captured list object itself; a second reply on the same
        // result is not allowed.
        this.$result.success(this.$placements);
        return Unit.INSTANCE;
    }
}
