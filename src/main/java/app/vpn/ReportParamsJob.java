/*
 * Returns a parameter map to a Flutter method-call result from inside a coroutine. The map sits in
 * a field typed Object and is cast back to Map in create, which builds a fresh instance per run;
 * invoke runs that copy's body at once and returns Unit.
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
public final class ReportParamsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;

    public final Object values;

    public ReportParamsJob(MethodChannel.Result result, Map map, Continuation continuation) {
        super(2, continuation);
        this.sink = result;
        this.values = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The cast succeeds for any instance built by the constructor, because the constructor
        // only accepts a Map.
        return new ReportParamsJob(this.sink, (Map) this.values, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportParamsJob reportParamsJob = (ReportParamsJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportParamsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the map is sent.
        ResultKt.throwOnFailure(obj);
        this.sink.success(this.values);
        return Unit.INSTANCE;
    }
}
