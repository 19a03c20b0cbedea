/*
 * Reports scan progress to Flutter as a {type="progress", current, total} event on scannerSink,
 * one event per coroutine run. create and invoke copy activity, current and total into a fresh
 * instance, and invoke runs its body right away with Unit. When scannerSink is null the update is
 * dropped.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import io.flutter.plugin.common.EventChannel;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Sends a "progress" message (current / total counts) to the activity's speech sink.
 */
public final class ProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final int current;
    /**
     * No check ties current to total. For current 5 and total 20, the event carries those two
     * integers, and any ratio such as 25 percent is left to the receiver.
     */
    public final int total;

    public ProgressCoroutine(MainActivity activity, int current, int total, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.current = current;
        this.total = total;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int cur = this.current;
        int tot = this.total;
        return new ProgressCoroutine(activity, cur, tot, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        int cur = this.current;
        int tot = this.total;
        ProgressCoroutine ctc = new ProgressCoroutine(activity, cur, tot, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        EventChannel.EventSink stateEventSink = activity.scannerSink;
        if (stateEventSink != null) {
            // current and total are autoboxed to Integer as they go into the pairs.
            Pair[] pairArray = {new Pair("type", "progress"),
                    new Pair("current", current),
                    new Pair("total", total)};
            Map progressMap = MapsKt.mapOf(pairArray);
            stateEventSink.success(progressMap);
        }
        return Unit.INSTANCE;
    }
}
