/*
 * Signals the end of a scan by sending {type="complete", devices=devices} on the activity's
 * scannerSink, with the whole list in one event. invoke creates a copy over the same activity and
 * list and runs the body at once with Unit. A null sink silently skips the send.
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

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Sends a "complete" message (with the full devices list) to the activity's speech sink.
 */
public final class DevicesCompleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Sent whole as the devices value; an empty list still produces a complete event, so the
     * receiver learns that the scan ended with no results.
     */
    public final List devices;

    public DevicesCompleteCoroutine(MainActivity activity, List devices, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DevicesCompleteCoroutine(activity, devices, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        DevicesCompleteCoroutine ctc = new DevicesCompleteCoroutine(activity, devices, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        EventChannel.EventSink stateEventSink = activity.scannerSink;
        if (stateEventSink != null) {
            // The type key lets a receiver on scannerSink tell this event apart from the
            // deviceFound, progress and error events that share the sink.
            stateEventSink.success(MapsKt.mapOf(new Pair[]{new Pair("type", "complete"), new Pair("devices", devices)}));
        }
        return Unit.INSTANCE;
    }
}
