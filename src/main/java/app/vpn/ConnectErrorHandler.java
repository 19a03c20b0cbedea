/*
 * Reports a failed VPN connect attempt back to the Flutter side as a coroutine body.
 * MainActivity.scrubReason turns the captured exception into text once. That same text is pushed
 * as an error status through sendVpnStatus and returned as the CONNECT_ERROR reply on the pending
 * method-channel result. create copies the three captured values into a fresh instance, and invoke
 * runs that instance's body straight through without suspending.
 */
package app.vpn;

import com.gartenix.android.MainActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import io.flutter.plugin.common.MethodChannel;

public final class ConnectErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Exception $e;
    public final MethodChannel.Result $result;

    public ConnectErrorHandler(MainActivity mainActivity, Exception exc, MethodChannel.Result errorReporter, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.$e = exc;
        this.$result = errorReporter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectErrorHandler(this.activity, this.$e, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConnectErrorHandler) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // Computed once so the status event and the method reply carry identical text.
        String errorText = MainActivity.scrubReason(mainActivity, this.$e);
        // The status map is sent before the reply, with state set to error and the scrubbed text
        // under error.
        this.activity.sendVpnStatus(MapsKt.mapOf(new Pair[]{new Pair("state", "error"), new Pair("error", errorText)}));
        // Completes the pending call; a method-channel result may be answered only once, so
        // nothing else should reply to it afterward.
        this.$result.error("CONNECT_ERROR", errorText, null);
        return Unit.INSTANCE;
    }
}
