/*
 * Returns a list to a Flutter method-call result from inside a coroutine. The list is kept in a
 * field typed Object and cast back to List in create, which builds a fresh instance for each run;
 * invoke runs that copy at once and returns Unit.
 */
package app.vpn;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import io.flutter.plugin.common.MethodChannel;

/**
 * Coroutine that hands the stored list to sink.success once and completes without suspending.
 */
public final class ReportListJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Object items;

    public final MethodChannel.Result sink;

    public ReportListJob(MethodChannel.Result result, List list, Continuation continuation) {
        super(2, continuation);
        this.sink = result;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportListJob(this.sink, (List) this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportListJob reportListJob = (ReportListJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportListJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the list is sent, and this job then never calls
        // the sink.
        ResultKt.throwOnFailure(obj);
        // The stored list reference itself is handed to the sink.
        this.sink.success(this.items);
        return Unit.INSTANCE;
    }
}
