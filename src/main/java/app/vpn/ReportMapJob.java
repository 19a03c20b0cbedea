/*
 * Returns a map to a Flutter method-call result from inside a coroutine. The constructor stores
 * the result and the map. create builds a new instance holding the same two references for the
 * given continuation, and invoke runs that copy's body at once, discarding its return value and
 * giving Unit.
 */
package app.vpn;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import io.flutter.plugin.common.MethodChannel;

/**
 * Coroutine that hands the stored map to sink.success once and completes without suspending.
 */
public final class ReportMapJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;

    public final Map params;

    public ReportMapJob(MethodChannel.Result result, Map map, Continuation continuation) {
        super(2, continuation);
        this.sink = result;
        this.params = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportMapJob(this.sink, this.params, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportMapJob reportMapJob = (ReportMapJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportMapJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, and the sink is then never called by this job.
        ResultKt.throwOnFailure(obj);
        // The same map reference is handed over.
        this.sink.success(this.params);
        return Unit.INSTANCE;
    }
}
