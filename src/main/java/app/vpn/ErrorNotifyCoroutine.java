/*
 * Reports a scan error to Flutter as a {type="error", error=message} event on scannerSink, the
 * sink that also carries deviceFound, progress and complete events. The coroutine never suspends:
 * invoke copies the captured activity and message into a new instance and runs its body with Unit.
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

import kotlin.Pair;
import kotlin.Unit;

// Sends {"type":"error", "error": <message>} to the activity's speech sink.
public final class ErrorNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Goes into the event map unchanged as the error value.
     */
    public final String message;

    /**
     * Unlike the other coroutines here, completion comes first in the parameter list; create and
     * invoke keep that order.
     */
    public ErrorNotifyCoroutine(Continuation completion, MainActivity activity, String message) {
        super(2, completion);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        Continuation ctc = new ErrorNotifyCoroutine(completion, activity, message);
        return ctc;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        ErrorNotifyCoroutine ctc = new ErrorNotifyCoroutine((Continuation) completion, activity, message);
        Object v = ctc.invokeSuspend(Unit.INSTANCE);
        return v;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Only scannerSink is used. A null sink drops the error without notice and still returns
        // Unit.
        EventChannel.EventSink stateEventSink = activity.scannerSink;
        if (stateEventSink != null) {
            // Uses the two-argument mapOf form rather than an array; a receiver tells this event
            // apart from the others on the sink by its type value alone.
            stateEventSink.success(MapsKt.mapOf(new Pair("type", "error"), new Pair("error", message)));
        }
        return Unit.INSTANCE;
    }
}
