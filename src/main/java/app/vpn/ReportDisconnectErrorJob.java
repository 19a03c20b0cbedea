/*
 * Carries a disconnect failure from a coroutine to a Flutter method-call result. The constructor
 * captures the result and the exception. create copies both into a new instance tied to the given
 * continuation, and invoke runs that copy's body straight away and returns Unit.
 */
package app.vpn;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import io.flutter.plugin.common.MethodChannel;

/**
 * Coroutine that reports the stored exception to sink.error under the code "DISCONNECT_ERROR", with a
 * null third argument.
 */
public final class ReportDisconnectErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;
    public final Exception error;

    public ReportDisconnectErrorJob(MethodChannel.Result result, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.sink = result;
        this.error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportDisconnectErrorJob(this.sink, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportDisconnectErrorJob reportDisconnectErrorJob = (ReportDisconnectErrorJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportDisconnectErrorJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so nothing is reported to the sink in that case.
        ResultKt.throwOnFailure(obj);
        // The exception must not be null; its message is passed on as is, so a null message
        // reaches Flutter as null.
        this.sink.error("DISCONNECT_ERROR", this.error.getMessage(), null);
        return Unit.INSTANCE;
    }
}
