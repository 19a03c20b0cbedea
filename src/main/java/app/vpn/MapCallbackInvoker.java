/*
 * The device-found callback is looked up through getOnDeviceFound only when the body runs, so a
 * callback set or cleared after launch is what counts. create copies the scanner and map into a
 * new instance for each run. invoke builds and runs that instance straight through without
 * suspending.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.Unit;

import java.util.Map;

/**
 * Coroutine body that passes a found device to the device-found callback held by the scanner.
 */
public final class MapCallbackInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkScanner this$0;
    public final Map $checkpoint;

    public MapCallbackInvoker(NetworkScanner networkScanner, Map map, Continuation continuation) {
        super(2, continuation);
        this.this$0 = networkScanner;
        this.$checkpoint = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MapCallbackInvoker(this.this$0, this.$checkpoint, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MapCallbackInvoker) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // With no callback set, the body returns null instead of Unit and the map is dropped.
        Function1 checkpointCallback = (Function1) this.this$0.getOnDeviceFound();
        if (checkpointCallback != null) {
            // The same map instance captured at construction is passed, not a copy.
            checkpointCallback.invoke(this.$checkpoint);
            return Unit.INSTANCE;
        }
        return null;
    }
}
