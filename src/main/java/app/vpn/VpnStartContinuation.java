package app.vpn;

import android.content.Intent;

import com.gartenix.android.MainActivity;
import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;

import kotlin.Pair;
import kotlin.Unit;

import java.util.Map;

/**
 * Coroutine body that finishes a connect request once it is known whether the VPN may start.
 */
public final class VpnStartContinuation extends V8.LambdaContinuation implements c9.BinaryAction {
    public final boolean $willPrepare;
    public final MainActivity activity;
    public final ConnectOptions $config;
    public final j8.ErrorReporter $result;

    public VpnStartContinuation(boolean willPrepare, MainActivity mainActivity, ConnectOptions connectOptions, j8.ErrorReporter errorReporter, T8.Continuation continuation) {
        super(2, continuation);
        this.$willPrepare = willPrepare;
        this.activity = mainActivity;
        this.$config = connectOptions;
        this.$result = errorReporter;
    }

    @Override // V8.LambdaContinuation
    public final T8.Continuation create(Object obj, T8.Continuation continuation) {
        return new VpnStartContinuation(this.$willPrepare, this.activity, this.$config, this.$result, continuation);
    }

    @Override // c9.BinaryAction
    public final Object invoke(Object obj, Object continuation) {
        return ((VpnStartContinuation) create((n9.CoroutineScope) obj, (T8.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // V8.LambdaContinuation
    public final Object invokeSuspend(Object obj) {
        U8.CoroutineSingletons coroutineSingletons = U8.CoroutineSingletons.COROUTINE_SUSPENDED;
        K4.ResultKt.throwOnFailure(obj);
        // The order matters. The foreground service is started before the connection is
        // configured, and success(TRUE) is sent only after both calls return. TRUE means the
        // service was launched, not that the tunnel is up; the final log line says verification is
        // still pending.
        if (this.$willPrepare) {
            MainActivity mainActivity = this.activity;
            int requestNone = MainActivity.REQUEST_NONE;
            Intent intent = new Intent(mainActivity, GarteNixService.class);
            intent.setAction("com.gartenix.android.ACTION_CONNECT");
            mainActivity.startForegroundService(intent);
            AltEntryLog altEntryLog = AltEntryLog.INSTANCE;
            altEntryLog.d(mainActivity.TAG, "VPN foreground service started");
            MainActivity.startConnectionFromConfig(this.activity, this.$config);
            this.$result.success(Boolean.TRUE);
            return Integer.valueOf(altEntryLog.d(this.activity.TAG, "\u2705 VPN service started, waiting for GarteNixService verification..."));
        }
        // When not allowed to start, the caller gets FALSE. Status listeners then receive a map
        // whose state is "disconnected".
        this.$result.success(Boolean.FALSE);
        Map map = P8.MapsKt.mapOfPair(new Pair("state", "disconnected"));
        int requestNone = MainActivity.REQUEST_NONE;
        this.activity.sendVpnStatus(map);
        return Unit.INSTANCE;
    }
}
