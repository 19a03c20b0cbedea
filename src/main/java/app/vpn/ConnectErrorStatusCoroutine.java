/*
 * Reports a failed connect to both Flutter sides in one coroutine step. MainActivity.scrubReason
 * turns the captured exception into a reason string. That reason is wrapped in a two-entry status
 * map and pushed to the activity's vlessSink. The same reason then fails the pending MethodChannel
 * result with code CONNECT_ERROR. create and invoke each build a fresh instance over the same
 * three captured fields, and invoke runs the body at once with Unit, so the work finishes in one
 * pass.
 */
package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.EventChannel;

// Error-branch coroutine: sends {state="error", error=reason} to the activity's VPN error sink
// (if set), then fails the pending call with CONNECT_ERROR and the same reason.
public final class ConnectErrorStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Exception error;
    public final MethodChannel.Result callback;

    public ConnectErrorStatusCoroutine(MainActivity activity, Exception error, MethodChannel.Result callback, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConnectErrorStatusCoroutine(activity, error, callback, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        ConnectErrorStatusCoroutine ctc = new ConnectErrorStatusCoroutine(activity, error, callback, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // COROUTINE_SUSPENDED is read but never returned, because the body has no suspension
        // point.
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value throws here, so neither the event nor the error reply is sent in
        // that case.
        ResultKt.throwOnFailure(result);
        String reason = MainActivity.scrubReason(activity, error);
        Pair[] pairArray = {new Pair("state", "error"), new Pair("error", reason)};
        Map values = MapsKt.mapOf(pairArray);
        // This variant uses vlessSink. When it is null, only the event is skipped.
        EventChannel.EventSink sink = activity.vlessSink;
        if (sink != null) {
            sink.success(values);
        }
        // Runs whether or not the sink was present, so the pending call is answered in both
        // branches.
        callback.error("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
