package app.vpn;

import kotlin.Unit;

/**
 * Coroutine body that completes the pending result with TRUE. It holds only the result handle, so
 * create() needs nothing else to rebuild it.
 */
public final class TrueResultDeliverer extends V8.LambdaContinuation implements c9.BinaryAction {
    public final j8.ErrorReporter $result;

    public TrueResultDeliverer(j8.ErrorReporter errorReporter, T8.Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new TrueResultDeliverer(this.$result, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((TrueResultDeliverer) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        this.$result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
