/*
 * Signals success to a Flutter method-call result from inside a coroutine. Only the result is
 * captured. create wraps it in a new instance for the given continuation, and invoke runs that
 * instance straight away, returning Unit.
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
 * Coroutine that passes Boolean.TRUE to sink.success once and completes without suspending.
 */
public final class ReportSuccessJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;

    public ReportSuccessJob(MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.sink = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportSuccessJob(this.sink, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportSuccessJob reportSuccessJob = (ReportSuccessJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportSuccessJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, so TRUE is sent only after a successful resume.
        ResultKt.throwOnFailure(obj);
        // The reply carries nothing beyond Boolean.TRUE.
        this.sink.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
