/*
 * Forwards a scan failure's message to the scanner's error callback. The callback is read through
 * getOnScanError when the body runs, not when the lambda is built, so a callback set or cleared
 * after launch is what counts. create copies the scanner and exception into a new instance, and
 * invoke runs its body once without suspending.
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

public final class ErrorCallbackInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NetworkScanner this$0;
    public final Exception $error;

    public ErrorCallbackInvoker(NetworkScanner networkScanner, Exception exc, Continuation continuation) {
        super(2, continuation);
        this.this$0 = networkScanner;
        this.$error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ErrorCallbackInvoker(this.this$0, this.$error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ErrorCallbackInvoker) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Returns null instead of Unit when no error callback is set, and the call is then a
        // no-op.
        Function1 errorCallback = (Function1) this.this$0.getOnScanError();
        if (errorCallback != null) {
            String message = this.$error.getMessage();
            if (message == null) {
                // Fallback so the callback gets a non-null string even when the exception has no
                // message.
                message = "Unknown error";
            }
            errorCallback.invoke(message);
            return Unit.INSTANCE;
        }
        return null;
    }
}
