/*
 * Coroutine body that answers a start-or-stop request. With enable set it starts GarteNixService
 * in the foreground with the connect action, hands the connection options to the activity, and
 * replies true. Otherwise it replies false and reports a disconnected state.
 */
package app.vpn;

import android.content.Intent;

import com.gartenix.android.MainActivity;
import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;

import java.util.Map;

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

public final class StartVpnJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean enable;
   public final MainActivity activity;
   public final ConnectOptions connection;
   public final MethodChannel.Result callback;

   public StartVpnJob(boolean enable, MainActivity activity, ConnectOptions connection, MethodChannel.Result callback, Continuation completion) {
      super(2, completion);
      this.enable = enable;
      this.activity = activity;
      this.connection = connection;
      this.callback = callback;
   }

   public final Continuation create(Object scope, Continuation completion) {
      MethodChannel.Result callback = this.callback;
      return new StartVpnJob(this.enable, this.activity, this.connection, callback, completion);
   }

   /**
    * Unlike the reply-only jobs, this returns the body's own result: an Integer from the debug log
    * on the enable path, Unit otherwise.
    */
   public final Object invoke(Object scope, Object completion) {
      return ((StartVpnJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(value);
      MethodChannel.Result callback = this.callback;
      boolean enable = this.enable;
      MainActivity activity = this.activity;
      if (enable) {
         Intent intent = new Intent(activity, GarteNixService.class);
         intent.setAction("com.gartenix.android.ACTION_CONNECT");
         // The service start is requested before the connection is started from config, and both
         // happen before the reply.
         activity.startForegroundService(intent);
         AltEntryLog log = AltEntryLog.INSTANCE;
         String tag = activity.TAG;
         log.d(tag, "VPN foreground service started");
         MainActivity.startConnectionFromConfig(activity, this.connection);
         // True is sent right after the start request, before anything here confirms the tunnel is
         // up.
         callback.success(Boolean.TRUE);
         // Holds the int that log.d returns, which becomes the job's result.
         value = Integer.valueOf(log.d(tag, "✅ VPN service started, waiting for GarteNixService verification..."));
      } else {
         // The disable path stops nothing itself; it only replies false and sends a disconnected
         // status.
         callback.success(Boolean.FALSE);
         Map state = MapsKt.mapOf(new Pair("state", "disconnected"));
         activity.sendVpnStatus(state);
         value = Unit.INSTANCE;
      }

      return value;
   }
}
