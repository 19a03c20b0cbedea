/*
 * Carries a speed test failure from a coroutine to a Flutter method-call result. The constructor
 * captures the result and exception. create copies them into a new instance bound to the supplied
 * continuation, and invoke runs that copy's body directly and returns Unit whatever the body gives
 * back.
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
 * Coroutine that reports the stored exception to sink.error under the code "SPEEDTEST_ERROR", with a
 * null third argument.
 */
public final class ReportSpeedtestErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;

    public final Exception error;

    public ReportSpeedtestErrorJob(MethodChannel.Result result, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.sink = result;
        this.error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportSpeedtestErrorJob(this.sink, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportSpeedtestErrorJob reportSpeedtestErrorJob = (ReportSpeedtestErrorJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportSpeedtestErrorJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, that exception is rethrown and sink.error
        // is not called.
        ResultKt.throwOnFailure(obj);
        // Only the exception's message is sent; its type and stack trace are not.
        this.sink.error("SPEEDTEST_ERROR", this.error.getMessage(), null);
        return Unit.INSTANCE;
    }
}
