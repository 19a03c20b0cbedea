/*
 * Fails a pending method-channel call from a coroutine body, with the code CONNECTIVITY_ERROR and
 * the captured exception's message. create rebuilds the lambda around the same result and
 * exception for each run. invoke casts its first argument to CoroutineScope and runs the body at
 * once.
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

public final class ConnectivityErrorReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result $result;
    public final Exception $error;

    public ConnectivityErrorReporter(MethodChannel.Result errorReporter, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
        this.$error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectivityErrorReporter(this.$result, this.$error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConnectivityErrorReporter) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value resumed into the body is a failure, so no error reply is sent
        // then; otherwise the value is ignored.
        ResultKt.throwOnFailure(obj);
        // May be null when the exception carries no message; it is passed on as null.
        String message = this.$error.getMessage();
        this.$result.error("CONNECTIVITY_ERROR", message, null);
        return Unit.INSTANCE;
    }
}
