/*
 * Pushes one speed test sample, an integer progress plus download and upload speeds as doubles, to
 * the activity's scannerSink. FunctionAdapter kind 0 launches it on a main-dispatcher scope.
 * create copies the activity reference and the three numbers into a new instance, and invoke runs
 * that copy at once. The sink is read when the body runs, not when the job is built.
 */
package app.vpn;

import com.gartenix.android.MainActivity;
import io.flutter.plugin.common.EventChannel;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that sends one speed test progress map to the activity's scannerSink.
 */
public final class SpeedTestProgressJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final double downloadSpeed;

    public final int progress;

    public final double uploadSpeed;

    public final MainActivity activity;

    public SpeedTestProgressJob(MainActivity mainActivity, int progress, double downloadSpeed, double uploadSpeed, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.progress = progress;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SpeedTestProgressJob(this.activity, this.progress, this.downloadSpeed, this.uploadSpeed, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SpeedTestProgressJob speedTestProgress = (SpeedTestProgressJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        speedTestProgress.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown, and no event is sent.
        ResultKt.throwOnFailure(obj);
        EventChannel.EventSink stateEventSink = this.activity.scannerSink;
        // When scannerSink is null the update is dropped and nothing is queued.
        if (stateEventSink != null) {
            // For progress 40 with speeds 12.5 and 3.2, the event is the map
            // type=speedTestProgress, progress=40, downloadSpeed=12.5, uploadSpeed=3.2, with the
            // numbers boxed as Integer and Double.
            stateEventSink.success(MapsKt.mapOf(new Pair[]{
                    new Pair("type", "speedTestProgress"),
                    new Pair("progress", new Integer(this.progress)),
                    new Pair("downloadSpeed", new Double(this.downloadSpeed)),
                    new Pair("uploadSpeed", new Double(this.uploadSpeed))
            }));
        }
        return Unit.INSTANCE;
    }
}
