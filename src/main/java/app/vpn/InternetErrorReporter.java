/*
 * Fails a pending method-channel call with code INTERNET_INFO_ERROR and the captured exception's
 * message, as a coroutine body that never suspends. create wraps the same result and exception in
 * a new instance. invoke casts its first argument to CoroutineScope before running it.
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

public final class InternetErrorReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result $callback;
    public final Exception $error;

    public InternetErrorReporter(MethodChannel.Result errorReporter, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.$callback = errorReporter;
        this.$error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InternetErrorReporter(this.$callback, this.$error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((InternetErrorReporter) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, and then no error reply is sent.
        ResultKt.throwOnFailure(obj);
        // Null when the exception has no message; the reply then carries a null message.
        String message = this.$error.getMessage();
        this.$callback.error("INTERNET_INFO_ERROR", message, null);
        return Unit.INSTANCE;
    }
}
