/*
 * Completes a pending Flutter call with a Map from inside a coroutine. invoke and create wrap the
 * same callback and map in a new instance, and invoke runs the body immediately with Unit, so the
 * reply goes out in one pass with no suspension.
 */
package app.vpn;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodChannel;

// Forwards a result Map to the result callback.
public final class MapResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result callback;
    /**
     * Handed to success by reference without a copy, so changes made to it before the body runs
     * show up in the reply.
     */
    public final Map map;

    public MapResultCoroutine(MethodChannel.Result callback, Map map, Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.map = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Continuation continuation2 = new MapResultCoroutine(callback, map, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        MapResultCoroutine coroutine = new MapResultCoroutine(callback, map, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Reached only after throwOnFailure passes, so a failed resume never produces a success
        // reply.
        callback.success(map);
        return Unit.INSTANCE;
    }
}
