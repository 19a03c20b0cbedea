package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Sends a "progress" message (current / total counts) to the activity's speech sink.
 */
public final class ProgressCoroutine extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    /**
     * Counts are sent as given. Nothing checks that current is at most total or that total is
     * positive.
     */
    public final int current;
    public final int total;

    public ProgressCoroutine(MainActivity activity, int current, int total, T8.c_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.current = current;
        this.total = total;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        // create and invoke copy the counts into a new instance, so each run reports the values
        // fixed at construction.
        int cur = this.current;
        int tot = this.total;
        return new ProgressCoroutine(activity, cur, tot, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        int cur = this.current;
        int tot = this.total;
        ProgressCoroutine ctc = new ProgressCoroutine(activity, cur, tot, (T8.c_2) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // With no speech sink the progress update is dropped, not buffered.
        k8.h_2 stateEventSink = activity.speechSink;
        if (stateEventSink != null) {
            // current and total are boxed to Integer. For example, 3 of 10 sends current=3,
            // total=10.
            Pair[] pairArray = {new Pair("type", "progress"),
                    new Pair("current", current),
                    new Pair("total", total)};
            Map progressMap = P8.A_2.f(pairArray);
            stateEventSink.b(progressMap);
        }
        return Unit.INSTANCE;
    }
}
