package app.vpn;

import c9.ErrorCallback;
import kotlin.Unit;

/**
 * Coroutine body that forwards an exception's message to the error callback stored on the scanner.
 */
public final class ErrorCallbackInvoker extends V8.LambdaContinuation implements c9.BinaryAction {
    public final NetworkScanner this$0;
    public final Exception $error;

    public ErrorCallbackInvoker(NetworkScanner networkScanner, Exception exc, T8.Continuation continuation) {
        super(2, continuation);
        this.this$0 = networkScanner;
        this.$error = exc;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new ErrorCallbackInvoker(this.this$0, this.$error, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((ErrorCallbackInvoker) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        // The callback is read when this body runs, not when it is created, so a callback cleared
        // in between is skipped. With no callback the body returns null rather than Unit.
        ErrorCallback errorCallback = (ErrorCallback) this.this$0.repeatLimiter;
        if (errorCallback != null) {
            String message = this.$error.getMessage();
            // A null message becomes "Unknown error", so the callback receives a non-null string
            // on this path.
            if (message == null) {
                message = "Unknown error";
            }
            errorCallback.invoke(message);
            return Unit.INSTANCE;
        }
        return null;
    }
}
