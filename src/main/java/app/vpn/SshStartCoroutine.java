package app.vpn;

import com.gartenix.android.MainActivity;
import com.gartenix.android.vless.AltEntryLog;

import kotlin.Unit;

// Reports success to the caller, then logs that the SSH start command was sent.
public final class SshStartCoroutine extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 callback;
    public final MainActivity activity;

    public SshStartCoroutine(T8.c_2 completion, MainActivity activity, j8.o_2 callback) {
        super(2, completion);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final T8.c_2 create(Object obj, T8.c_2 continuation) {
        j8.o_2 errorReporter = this.callback;
        T8.c_2 continuation2 = new SshStartCoroutine(continuation, activity, errorReporter);
        return continuation2;
    }

    /**
     * Builds a fresh instance for each call and runs its body at once with Unit, so this
     * instance's fields are never changed.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        T8.c_2 continuation = (T8.c_2) obj2;
        SshStartCoroutine sshStartCoroutine = new SshStartCoroutine(continuation, activity, callback);
        Unit unit = Unit.INSTANCE;
        Object result = sshStartCoroutine.invokeSuspend(unit);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AltEntryLog altEntryLog = AltEntryLog.INSTANCE;
        U8.a_2 coroutineSingletons = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(obj);
        Boolean flag = Boolean.TRUE;
        // TRUE goes to callback.b before the log line is written, although the start has only been
        // sent and not verified.
        callback.b(flag);
        String tag = activity.TAG;
        String msg = "SSH service start command sent, waiting for verification...";
        // The int from altEntryLog.d becomes the result, boxed as Integer rather than Unit.
        int result = altEntryLog.d(tag, msg);
        Integer value = result;
        return value;
    }
}
