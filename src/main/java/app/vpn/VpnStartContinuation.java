/*
 * Finishes a VPN start request as a coroutine body, branching on the captured willPrepare flag.
 * When the flag is true, the body starts the VPN service in the foreground with the connect
 * action, hands the ConnectOptions to MainActivity.startConnectionFromConfig and replies true.
 * Otherwise it replies false and pushes a disconnected status. The body never suspends and replies
 * once on either branch.
 */
package app.vpn;

import android.content.Intent;

import com.gartenix.android.MainActivity;
import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;

import kotlin.Pair;
import kotlin.Unit;

import java.util.Map;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import io.flutter.plugin.common.MethodChannel;

public final class VpnStartContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $willPrepare;
    public final MainActivity activity;
    public final ConnectOptions $config;
    public final MethodChannel.Result $result;

    public VpnStartContinuation(boolean willPrepare, MainActivity mainActivity, ConnectOptions connectOptions, MethodChannel.Result errorReporter, Continuation continuation) {
        super(2, continuation);
        this.$willPrepare = willPrepare;
        this.activity = mainActivity;
        this.$config = connectOptions;
        this.$result = errorReporter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VpnStartContinuation(this.$willPrepare, this.activity, this.$config, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VpnStartContinuation) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (this.$willPrepare) {
            MainActivity mainActivity = this.activity;
            int requestNone = MainActivity.REQUEST_NONE;
            Intent intent = new Intent(mainActivity, GarteNixService.class);
            intent.setAction("com.gartenix.android.ACTION_CONNECT");
            // Starts the service in the foreground with the connect action set on the intent,
            // before any config is applied.
            mainActivity.startForegroundService(intent);
            AltEntryLog altEntryLog = AltEntryLog.INSTANCE;
            altEntryLog.d(mainActivity.TAG, "VPN foreground service started");
            // The service is started first, then the config is applied, then the call is answered;
            // the true reply only confirms the start, and the log below notes that verification is
            // still pending.
            MainActivity.startConnectionFromConfig(this.activity, this.$config);
            this.$result.success(Boolean.TRUE);
            // Returns the log call's int, boxed, rather than Unit; the reply has already been sent
            // by then.
            return Integer.valueOf(altEntryLog.d(this.activity.TAG, "\u2705 VPN service started, waiting for GarteNixService verification..."));
        }
        // On this branch the reply goes out before the disconnected status is pushed.
        this.$result.success(Boolean.FALSE);
        Map map = MapsKt.mapOf(new Pair("state", "disconnected"));
        int requestNone = MainActivity.REQUEST_NONE;
        this.activity.sendVpnStatus(map);
        return Unit.INSTANCE;
    }
}
