/*
 * Fails a pending Flutter call with code PING_ERROR from inside a coroutine, using the captured
 * exception's message as the error text. invoke and create copy callback and error into a new
 * instance, and invoke runs the body at once with Unit.
 */
package app.vpn;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodChannel;

// Reports a ping error to the result callback.
public final class PingErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result callback;
    public final Exception error;

    public PingErrorCoroutine(MethodChannel.Result callback, Exception error, Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Continuation continuation2 = new PingErrorCoroutine(callback, error, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        PingErrorCoroutine coroutine = new PingErrorCoroutine(callback, error, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // getMessage returns null for an exception built without a message, and that null is
        // passed on as the error message.
        String message = error.getMessage();
        // Unlike the connect error coroutines, the message does not go through scrubReason and no
        // status event is sent.
        callback.error("PING_ERROR", message, null);
        return Unit.INSTANCE;
    }
}
