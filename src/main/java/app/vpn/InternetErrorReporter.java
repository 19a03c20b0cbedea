package app.vpn;

import kotlin.Unit;

/**
 * Coroutine body that fails the pending callback with code "INTERNET_INFO_ERROR". It keeps only
 * the callback and the exception, so create() can rebuild it from those two fields.
 */
public final class InternetErrorReporter extends V8.LambdaContinuation implements c9.BinaryAction {
    public final j8.ErrorReporter $callback;
    public final Exception $error;

    public InternetErrorReporter(j8.ErrorReporter errorReporter, Exception exc, T8.Continuation continuation) {
        super(2, continuation);
        this.$callback = errorReporter;
        this.$error = exc;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new InternetErrorReporter(this.$callback, this.$error, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((InternetErrorReporter) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        // getMessage() may return null. The value is passed on unchanged, unlike
        // ErrorCallbackInvoker, which substitutes a default.
        String message = this.$error.getMessage();
        this.$callback.error("INTERNET_INFO_ERROR", message, null);
        return Unit.INSTANCE;
    }
}
