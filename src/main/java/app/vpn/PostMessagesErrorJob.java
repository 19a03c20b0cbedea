/*
 * Coroutine body that fails a pending Flutter call. invoke builds a fresh job through create and
 * runs invokeSuspend, which checks the resumed value with throwOnFailure and then answers sink
 * with the error code "MESSAGES_ERROR" and the exception's message.
 */
package app.vpn;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class PostMessagesErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;
    public final Exception error;

    public PostMessagesErrorJob(MethodChannel.Result sink, Exception error, Continuation completion) {
        super(2, completion);
        this.sink = sink;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PostMessagesErrorJob(this.sink, this.error, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Unit is passed as the resumed value, so throwOnFailure cannot throw on this path.
        return ((PostMessagesErrorJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // getMessage can return null; the error then goes out with a null message and no details.
        String message = this.error.getMessage();
        this.sink.error("MESSAGES_ERROR", message, null);
        return Unit.INSTANCE;
    }
}
