/*
 * Completes a pending SSH start call on the Flutter side with TRUE, then writes a debug line
 * through AltEntryLog under the activity's TAG. The coroutine has no suspension point: invoke
 * copies the callback and activity into a new instance and runs it with Unit.
 */
package app.vpn;

import com.gartenix.android.MainActivity;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.gartenix.android.vless.AltEntryLog;

import kotlin.Unit;

// Reports success to the caller, then logs that the SSH start command was sent.
public final class SshStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result callback;
    public final MainActivity activity;

    /**
     * Parameters arrive as completion, activity, callback, and create and invoke pass them in that
     * order.
     */
    public SshStartCoroutine(Continuation completion, MainActivity activity, MethodChannel.Result callback) {
        super(2, completion);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MethodChannel.Result errorReporter = this.callback;
        Continuation continuation2 = new SshStartCoroutine(continuation, activity, errorReporter);
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        SshStartCoroutine sshStartCoroutine = new SshStartCoroutine(continuation, activity, callback);
        Unit unit = Unit.INSTANCE;
        Object result = sshStartCoroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AltEntryLog altEntryLog = AltEntryLog.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Boolean flag = Boolean.TRUE;
        // TRUE goes to callback.success before the log line is written, although the start has only been
        // sent and not verified.
        callback.success(flag);
        String tag = activity.TAG;
        String msg = "SSH service start command sent, waiting for verification...";
        int result = altEntryLog.d(tag, msg);
        Integer value = result;
        // The value returned by AltEntryLog.d is boxed and returned as the coroutine's result
        // instead of Unit, so a caller that reads it gets an Integer.
        return value;
    }
}
