package app.vpn;

import com.gartenix.android.MainActivity;

import kotlin.Pair;
import kotlin.Unit;

// Sends {"type":"error", "error": <message>} to the activity's speech sink.
public final class ErrorNotifyCoroutine extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    /**
     * message may be null and is sent as given.
     */
    public final String message;

    public ErrorNotifyCoroutine(T8.c_2 completion, MainActivity activity, String message) {
        super(2, completion);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        T8.c_2 ctc = new ErrorNotifyCoroutine(completion, activity, message);
        return ctc;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        ErrorNotifyCoroutine ctc = new ErrorNotifyCoroutine((T8.c_2) completion, activity, message);
        Object v = ctc.invokeSuspend(Unit.INSTANCE);
        return v;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // Only speechSink is used. A null sink drops the error without notice and still returns
        // Unit.
        k8.h_2 stateEventSink = activity.speechSink;
        if (stateEventSink != null) {
            // The pairs are passed as varargs here, unlike the array form used elsewhere. The
            // payload keys are "type" and "error".
            stateEventSink.b(P8.A_2.f(new Pair("type", "error"), new Pair("error", message)));
        }
        return Unit.INSTANCE;
    }
}
