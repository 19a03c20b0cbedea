package app.vpn;

import com.gartenix.android.MainActivity;
import com.gartenix.android.vless.AltEntryLog;

import kotlin.Unit;

/**
 * Reports that the OpenConnect start command was sent
 */
public final class OpenConnectStartJob extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 sink;
    public final MainActivity activity;

    /**
     * Parameter order differs from the other jobs: completion comes first, then activity, then
     * sink.
     */
    public OpenConnectStartJob(T8.c_2 completion, MainActivity activity, j8.o_2 sink) {
        super(2, completion);
        this.sink = sink;
        this.activity = activity;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 continuation) {
        j8.o_2 sink = this.sink;
        return new OpenConnectStartJob(continuation, activity, sink);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((OpenConnectStartJob) create((n9.y_2) p1, (T8.c_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        U8.a_2 coroutineSuspended = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);

        // Signal service start
        sink.b(Boolean.TRUE);

        // TRUE already went to sink before this line, so it marks the command as sent, not
        // verified. The log call's return value is boxed as the job result.
        int logResult = AltEntryLog.INSTANCE.d(activity.TAG, "OpenConnect service start command sent, waiting for verification...");
        return new Integer(logResult);
    }
}
