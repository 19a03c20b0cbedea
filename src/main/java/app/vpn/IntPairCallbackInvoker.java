package app.vpn;

import kotlin.Unit;

/**
 * Coroutine body that reports progress as a (current, total) pair to the dispatch function stored
 * on the scanner.
 */
public final class IntPairCallbackInvoker extends V8.LambdaContinuation implements c9.BinaryAction {
    public final NetworkScanner this$0;
    public final int $current;
    public final int $total;

    public IntPairCallbackInvoker(NetworkScanner networkScanner, int current, int total, T8.Continuation continuation) {
        super(2, continuation);
        this.this$0 = networkScanner;
        this.$current = current;
        this.$total = total;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new IntPairCallbackInvoker(this.this$0, this.$current, this.$total, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((IntPairCallbackInvoker) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        // The function is read when this runs. If none is set, the pair is dropped and null is
        // returned. Nothing here checks that current <= total or that total > 0.
        DispatchFunction dispatchFunction = (DispatchFunction) this.this$0.requestCounters;
        if (dispatchFunction != null) {
            dispatchFunction.invoke(Integer.valueOf(this.$current), Integer.valueOf(this.$total));
            return Unit.INSTANCE;
        }
        return null;
    }
}
