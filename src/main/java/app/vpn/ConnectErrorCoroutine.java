package app.vpn;

import com.gartenix.android.MainActivity;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

// Error branch of a connect call: sends {state="error", error=reason} to the activity's SSH event
// sink (if set), then fails the pending call with CONNECT_ERROR and the same reason.
public final class ConnectErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Exception error;
    public final MethodChannel.Result callback;

    public ConnectErrorCoroutine(MainActivity activity, Exception error, MethodChannel.Result callback, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConnectErrorCoroutine(activity, error, callback, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        ConnectErrorCoroutine ctc = new ConnectErrorCoroutine(activity, error, callback, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The reason is computed once, so the sink event and the CONNECT_ERROR call carry
        // identical text.
        String reason = MainActivity.scrubReason(activity, error);
        Pair[] pairArray = {new Pair("state", "error"), new Pair("error", reason)};
        Map values = MapsKt.mapOf(pairArray);
        // Unlike the other error variants, this one uses sshSink. A null sink skips only the
        // event.
        EventChannel.EventSink stateEventSink = activity.sshSink;
        if (stateEventSink != null) {
            stateEventSink.success(values);
        }
        // Runs whether or not the sink was set, so the pending call is always answered, and always
        // after the event.
        callback.error("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
