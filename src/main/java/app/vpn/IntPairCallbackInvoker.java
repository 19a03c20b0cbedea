/*
 * Passes a progress pair, current and total, to the scanner's progress callback from within a
 * coroutine. The callback is fetched through getOnProgress when the body runs, and both ints are
 * boxed before the call. create copies the scanner and both counts into a fresh instance for each
 * run.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.Unit;

public final class IntPairCallbackInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkScanner this$0;
    public final int $current;
    public final int $total;

    public IntPairCallbackInvoker(NetworkScanner networkScanner, int current, int total, Continuation continuation) {
        super(2, continuation);
        this.this$0 = networkScanner;
        this.$current = current;
        this.$total = total;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new IntPairCallbackInvoker(this.this$0, this.$current, this.$total, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((IntPairCallbackInvoker) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // If no progress callback is registered, the body returns null rather than Unit and
        // reports nothing.
        Function2 dispatchFunction = (Function2) this.this$0.getOnProgress();
        if (dispatchFunction != null) {
            // Example: current 3 and total 10 reach the callback as Integer 3 and Integer 10, in
            // that order.
            dispatchFunction.invoke(Integer.valueOf(this.$current), Integer.valueOf(this.$total));
            return Unit.INSTANCE;
        }
        return null;
    }
}
