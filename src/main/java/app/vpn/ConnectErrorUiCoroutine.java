package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

// Error-branch coroutine with the same captured fields as ConnectErrorCoroutine; the status map
// {state="error", error=reason} goes to MainActivity.sendVpnStatus, then the pending call fails
// with CONNECT_ERROR.
public final class ConnectErrorUiCoroutine extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    public final Exception error;
    public final j8.o_2 callback;

    public ConnectErrorUiCoroutine(MainActivity activity, Exception error, j8.o_2 callback, T8.c_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        return new ConnectErrorUiCoroutine(activity, error, callback, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        ConnectErrorUiCoroutine ctc = new ConnectErrorUiCoroutine(activity, error, callback, (T8.c_2) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // One reason string feeds both the status map and the CONNECT_ERROR call.
        String reason = MainActivity.scrubReason(activity, error);
        Pair[] pairArray = {new Pair("state", "error"), new Pair("error", reason)};
        Map values = P8.A_2.f(pairArray);
        // There is no null check: sendVpnStatus always receives the map, unlike the sink-based
        // variants.
        activity.sendVpnStatus(values);
        // Called after sendVpnStatus returns. If that call throws, the pending call is not
        // answered.
        callback.c("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
