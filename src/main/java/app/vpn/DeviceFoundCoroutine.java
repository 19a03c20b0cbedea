/*
 * Pushes one discovered device to Flutter as a {type="deviceFound", device=deviceInfo} event on
 * the activity's scannerSink. invoke builds a fresh instance over the same activity and map and
 * runs its body at once with Unit, with no suspension. If scannerSink is null the event is dropped
 * and Unit is still returned.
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
 * Sends a "deviceFound" event (with the device payload) to the activity's speech sink.
 */
public final class DeviceFoundCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Placed into the event map by reference as the device value; its keys come from whoever
     * builds this coroutine.
     */
    public final Map deviceInfo;

    public DeviceFoundCoroutine(MainActivity activity, Map deviceInfo, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeviceFoundCoroutine(activity, deviceInfo, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        DeviceFoundCoroutine ctc = new DeviceFoundCoroutine(activity, deviceInfo, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        EventChannel.EventSink stateEventSink = activity.scannerSink;
        // With no sink attached, the device is not reported and nothing retries the send.
        if (stateEventSink != null) {
            stateEventSink.success(MapsKt.mapOf(new Pair[]{new Pair("type", "deviceFound"), new Pair("device", deviceInfo)}));
        }
        return Unit.INSTANCE;
    }
}
