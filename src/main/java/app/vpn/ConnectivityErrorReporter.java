package app.vpn;

import kotlin.Unit;

/**
 * Coroutine body that fails the pending result with code "CONNECTIVITY_ERROR". It keeps only the
 * result handle and the exception, so create() rebuilds it from those.
 */
public final class ConnectivityErrorReporter extends V8.LambdaContinuation implements c9.BinaryAction {
    public final j8.ErrorReporter $result;
    public final Exception $error;

    public ConnectivityErrorReporter(j8.ErrorReporter errorReporter, Exception exc, T8.Continuation continuation) {
        super(2, continuation);
        this.$result = errorReporter;
        this.$error = exc;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new ConnectivityErrorReporter(this.$result, this.$error, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((ConnectivityErrorReporter) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        // getMessage() may return null. It is passed on as is, with no default text.
        String message = this.$error.getMessage();
        this.$result.error("CONNECTIVITY_ERROR", message, null);
        return Unit.INSTANCE;
    }
}
