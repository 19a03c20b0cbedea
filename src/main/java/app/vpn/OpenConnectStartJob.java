/*
 * Coroutine body that tells the Flutter caller the OpenConnect start was sent: it answers sink
 * with true, then logs under activity.TAG that verification is pending, and returns the log call's
 * int result boxed.
 */
package app.vpn;

import com.gartenix.android.MainActivity;
import com.gartenix.android.vless.AltEntryLog;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reports that the OpenConnect start command was sent
 */
public final class OpenConnectStartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result sink;
    public final MainActivity activity;

    /**
     * The constructor takes completion first, then activity and sink; create keeps that order when
     * copying the job.
     */
    public OpenConnectStartJob(Continuation completion, MainActivity activity, MethodChannel.Result sink) {
        super(2, completion);
        this.sink = sink;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MethodChannel.Result sink = this.sink;
        return new OpenConnectStartJob(continuation, activity, sink);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((OpenConnectStartJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        // Signal service start
        sink.success(Boolean.TRUE);

        // sink has already been answered with true by now, and the log text says verification is
        // still pending, so the true reflects only that the start command went out.
        int logResult = AltEntryLog.INSTANCE.d(activity.TAG, "OpenConnect service start command sent, waiting for verification...");
        return new Integer(logResult);
    }
}
