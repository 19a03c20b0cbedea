package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

// Error branch of a connect call: sends {state="error", error=reason} to the activity's DNS state
// sink (if set), then fails the pending call with CONNECT_ERROR and the same reason.
public final class ConnectErrorCoroutine extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    public final Exception error;
    public final j8.o_2 callback;

    public ConnectErrorCoroutine(MainActivity activity, Exception error, j8.o_2 callback, T8.c_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        return new ConnectErrorCoroutine(activity, error, callback, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        ConnectErrorCoroutine ctc = new ConnectErrorCoroutine(activity, error, callback, (T8.c_2) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // The reason is computed once, so the sink event and the CONNECT_ERROR call carry
        // identical text.
        String reason = MainActivity.scrubReason(activity, error);
        Pair[] pairArray = {new Pair("state", "error"), new Pair("error", reason)};
        Map values = P8.A_2.f(pairArray);
        // Unlike the other error variants, this one uses sshSink. A null sink skips only the
        // event.
        k8.h_2 stateEventSink = activity.sshSink;
        if (stateEventSink != null) {
            stateEventSink.b(values);
        }
        // Runs whether or not the sink was set, so the pending call is always answered, and always
        // after the event.
        callback.c("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
