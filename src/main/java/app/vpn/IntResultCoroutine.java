/*
 * Delivers an int to a pending Flutter MethodChannel call from inside a coroutine. invoke and
 * create each wrap the same callback and value in a new instance, and invoke runs the body
 * immediately with Unit. The body has no suspension point and returns Unit after replying.
 */
package app.vpn;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodChannel;

// Forwards an Integer result to the result callback.
public final class IntResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result callback;
    public final int value;

    public IntResultCoroutine(MethodChannel.Result callback, int value, Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Continuation continuation2 = new IntResultCoroutine(callback, value, continuation);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        IntResultCoroutine coroutine = new IntResultCoroutine(callback, value, continuation);
        Unit unit = Unit.INSTANCE;
        Object result = coroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value throws here, so success is reached only for a normal resume.
        ResultKt.throwOnFailure(obj);
        Integer boxed = Integer.valueOf(value);
        callback.success(boxed);
        return Unit.INSTANCE;
    }
}
