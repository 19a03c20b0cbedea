package app.vpn;

import android.content.Intent;

import com.gartenix.android.MainActivity;
import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Starts the VPN or reports it as off, and tells callback which one happened.
 */
public final class StartVpnJob extends V8.i_2 implements c9.p_2 {
   public final boolean enable;
   public final MainActivity activity;
   public final ConnectOptions connection;
   public final j8.o_2 callback;

   public StartVpnJob(boolean enable, MainActivity activity, ConnectOptions connection, j8.o_2 callback, T8.c_2 completion) {
      super(2, completion);
      this.enable = enable;
      this.activity = activity;
      this.connection = connection;
      this.callback = callback;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      j8.o_2 callback = this.callback;
      return new StartVpnJob(this.enable, this.activity, this.connection, callback, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((StartVpnJob)this.create((n9.y_2)scope, (T8.c_2)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      j8.o_2 callback = this.callback;
      boolean enable = this.enable;
      MainActivity activity = this.activity;
      // The foreground service is started with ACTION_CONNECT before the config is applied.
      // callback gets TRUE once the start is requested, not once the tunnel is up.
      if (enable) {
         Intent intent = new Intent(activity, GarteNixService.class);
         intent.setAction("com.gartenix.android.ACTION_CONNECT");
         activity.startForegroundService(intent);
         AltEntryLog log = AltEntryLog.INSTANCE;
         String tag = activity.TAG;
         log.d(tag, "VPN foreground service started");
         MainActivity.startConnectionFromConfig(activity, this.connection);
         callback.b(Boolean.TRUE);
         // On this path the body returns the log call's boxed int, and invoke passes that back
         // instead of Unit.
         value = Integer.valueOf(log.d(tag, "✅ VPN service started, waiting for GarteNixService verification..."));
      } else {
         // The disable path reports FALSE and "disconnected" but stops no service here.
         callback.b(Boolean.FALSE);
         Map state = P8.A_2.e(new Pair("state", "disconnected"));
         activity.sendVpnStatus(state);
         value = Unit.INSTANCE;
      }

      return value;
   }
}
