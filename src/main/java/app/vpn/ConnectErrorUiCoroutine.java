/*
 * Answers a failed connect in one coroutine step. MainActivity.scrubReason reduces the exception
 * to a reason, and the {state, error} map goes to MainActivity.sendVpnStatus rather than to a sink
 * field. The pending result is then failed with CONNECT_ERROR carrying that reason. create and
 * invoke copy the three captured fields into a new instance, and invoke runs the body straight
 * away with Unit.
 */
package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Error-branch coroutine with the same captured fields as ConnectErrorCoroutine; the status map
// {state="error", error=reason} goes to MainActivity.sendVpnStatus, then the pending call fails
// with CONNECT_ERROR.
public final class ConnectErrorUiCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Exception error;
    public final MethodChannel.Result callback;

    public ConnectErrorUiCoroutine(MainActivity activity, Exception error, MethodChannel.Result callback, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConnectErrorUiCoroutine(activity, error, callback, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        ConnectErrorUiCoroutine ctc = new ConnectErrorUiCoroutine(activity, error, callback, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // One reason string feeds both the status map and the error reply, so the event and the
        // failed call carry identical text.
        String reason = MainActivity.scrubReason(activity, error);
        Pair[] pairArray = {new Pair("state", "error"), new Pair("error", reason)};
        Map values = MapsKt.mapOf(pairArray);
        // No null check is made here; any sink handling is left to sendVpnStatus, and this call
        // runs before the error reply.
        activity.sendVpnStatus(values);
        callback.error("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
