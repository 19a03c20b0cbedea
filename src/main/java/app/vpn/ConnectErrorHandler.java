package app.vpn;

import com.gartenix.android.MainActivity;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Coroutine body that reports a failed connect to status listeners and to the pending caller.
 */
public final class ConnectErrorHandler extends V8.LambdaContinuation implements c9.BinaryAction {
    public final MainActivity activity;
    public final Exception $e;
    public final j8.ErrorReporter $result;

    public ConnectErrorHandler(MainActivity mainActivity, Exception exc, j8.ErrorReporter errorReporter, T8.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.$e = exc;
        this.$result = errorReporter;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new ConnectErrorHandler(this.activity, this.$e, this.$result, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((ConnectErrorHandler) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // The same scrubbed text goes into both the status map and the error result, so listeners
        // and the caller see identical wording.
        String errorText = MainActivity.scrubReason(mainActivity, this.$e);
        // The status is sent before the result is completed.
        this.activity.sendVpnStatus(P8.MapsKt.mapOfPairs(new Pair[]{new Pair("state", "error"), new Pair("error", errorText)}));
        this.$result.error("CONNECT_ERROR", errorText, null);
        return Unit.INSTANCE;
    }
}
