package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Sends a "deviceFound" event (with the device payload) to the activity's speech sink.
 */
public final class DeviceFoundCoroutine extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    public final Map deviceInfo;

    public DeviceFoundCoroutine(MainActivity activity, Map deviceInfo, T8.c_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        return new DeviceFoundCoroutine(activity, deviceInfo, completion);
    }

    /**
     * Copies the captured activity and map into a new instance and runs it directly, leaving this
     * instance unchanged.
     */
    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        DeviceFoundCoroutine ctc = new DeviceFoundCoroutine(activity, deviceInfo, (T8.c_2) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // The sink is read at run time. When it is null the event is dropped, not kept for later.
        k8.h_2 stateEventSink = activity.speechSink;
        if (stateEventSink != null) {
            // The payload keys are "type" and "device". Nothing here checks deviceInfo for null.
            stateEventSink.b(P8.A_2.f(new Pair[]{new Pair("type", "deviceFound"), new Pair("device", deviceInfo)}));
        }
        return Unit.INSTANCE;
    }
}
