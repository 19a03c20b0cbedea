package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

// Error-branch coroutine: sends {state="error", error=reason} to the activity's VPN error sink
// (if set), then fails the pending call with CONNECT_ERROR and the same reason.
public final class ConnectErrorStatusCoroutine extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    public final Exception error;
    public final j8.o_2 callback;

    public ConnectErrorStatusCoroutine(MainActivity activity, Exception error, j8.o_2 callback, T8.c_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        return new ConnectErrorStatusCoroutine(activity, error, callback, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        ConnectErrorStatusCoroutine ctc = new ConnectErrorStatusCoroutine(activity, error, callback, (T8.c_2) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // The same reason string goes to the event and to CONNECT_ERROR.
        String reason = MainActivity.scrubReason(activity, error);
        Pair[] pairArray = {new Pair("state", "error"), new Pair("error", reason)};
        Map values = P8.A_2.f(pairArray);
        // This variant uses vlessSink. When it is null, only the event is skipped.
        k8.h_2 sink = activity.vlessSink;
        if (sink != null) {
            sink.b(values);
        }
        // Always runs after the event, so sink listeners see the error state before the pending
        // call is answered.
        callback.c("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
