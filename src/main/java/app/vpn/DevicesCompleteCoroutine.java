package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Sends a "complete" message (with the full devices list) to the activity's speech sink.
 */
public final class DevicesCompleteCoroutine extends V8.i_2 implements c9.p_2 {
    public final MainActivity activity;
    /**
     * create and invoke capture the same list reference, so every run sends this list.
     */
    public final List devices;

    public DevicesCompleteCoroutine(MainActivity activity, List devices, T8.c_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 completion) {
        return new DevicesCompleteCoroutine(activity, devices, completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object completion) {
        DevicesCompleteCoroutine ctc = new DevicesCompleteCoroutine(activity, devices, (T8.c_2) completion);
        Unit unit = Unit.INSTANCE;
        return ctc.invokeSuspend(unit);
    }

    @Override
    public Object invokeSuspend(Object result) {
        U8.a_2 singletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // The sink is read at run time. If it is null the completion message is dropped.
        k8.h_2 stateEventSink = activity.speechSink;
        if (stateEventSink != null) {
            // The payload keys are "type" and "devices". devices is not checked for null or empty,
            // so an empty scan still sends "complete".
            stateEventSink.b(P8.A_2.f(new Pair[]{new Pair("type", "complete"), new Pair("devices", devices)}));
        }
        return Unit.INSTANCE;
    }
}
