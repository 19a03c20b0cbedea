package app.vpn;

import com.gartenix.android.MainActivity;

import kotlin.Unit;

import java.util.Map;

public final class ConnectErrorJob2 extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    public final Exception error;
    public final j8.o_2 sink;

    public ConnectErrorJob2(MainActivity activity, Exception error, j8.o_2 sink, T8.c_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.sink = sink;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 continuation) {
        Exception error = this.error;
        j8.o_2 sink = this.sink;
        return new ConnectErrorJob2(activity, error, sink, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ConnectErrorJob2 job = (ConnectErrorJob2) create((n9.y_2) p1, (T8.c_2) p2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        U8.a_2 coroutineSuspended = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        kotlin.Pair[] pairs = new kotlin.Pair[2];
        Exception error = this.error;
        MainActivity activity = this.activity;
        // Both openConnectSink and sink receive the scrubbed reason, not the raw exception message.
        String reason = MainActivity.scrubReason(activity, error);
        pairs[0] = new kotlin.Pair("state", "error");
        pairs[1] = new kotlin.Pair("error", reason);
        Map map = P8.A_2.f(pairs);
        // openConnectSink may be null. Then the map {state: error, error: reason} is skipped and only sink
        // hears about the error.
        k8.h_2 openConnectSink = activity.openConnectSink;
        if (openConnectSink != null) {
            openConnectSink.b(map);
        }

        // This runs after the openConnectSink update, with the fixed code "CONNECT_ERROR" and a null third
        // argument.
        this.sink.c("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
