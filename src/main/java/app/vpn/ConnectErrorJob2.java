package app.vpn;

import com.gartenix.android.MainActivity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Map;

public final class ConnectErrorJob2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Exception error;
    public final MethodChannel.Result sink;

    public ConnectErrorJob2(MainActivity activity, Exception error, MethodChannel.Result sink, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.error = error;
        this.sink = sink;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Exception error = this.error;
        MethodChannel.Result sink = this.sink;
        return new ConnectErrorJob2(activity, error, sink, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ConnectErrorJob2 job = (ConnectErrorJob2) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        kotlin.Pair[] pairs = new kotlin.Pair[2];
        Exception error = this.error;
        MainActivity activity = this.activity;
        // Both openConnectSink and sink receive the scrubbed reason, not the raw exception message.
        String reason = MainActivity.scrubReason(activity, error);
        pairs[0] = new kotlin.Pair("state", "error");
        pairs[1] = new kotlin.Pair("error", reason);
        Map map = MapsKt.mapOf(pairs);
        // openConnectSink may be null. Then the map {state: error, error: reason} is skipped and only sink
        // hears about the error.
        EventChannel.EventSink openConnectSink = activity.openConnectSink;
        if (openConnectSink != null) {
            openConnectSink.success(map);
        }

        // This runs after the openConnectSink update, with the fixed code "CONNECT_ERROR" and a null third
        // argument.
        this.sink.error("CONNECT_ERROR", reason, null);
        return Unit.INSTANCE;
    }
}
