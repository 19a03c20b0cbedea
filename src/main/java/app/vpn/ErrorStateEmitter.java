package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Coroutine body that reports an error to the event sink matching mode. Unknown modes go to the
 * WireGuard status sink.
 */
public final class ErrorStateEmitter extends V8.i_2 implements c9.p_2 {
   public final MainActivity activity;
   public final String error;
   public final String mode;

   public ErrorStateEmitter(String error, String mode, MainActivity activity, T8.c_2 completion) {
      super(2, completion);
      this.error = error;
      this.mode = mode;
      this.activity = activity;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      String error = this.error;
      String mode = this.mode;
      MainActivity activity = this.activity;
      return new ErrorStateEmitter(error, mode, activity, completion);
   }

   /**
    * The body runs straight away and its result is dropped, so invoke always returns Unit.
    */
   public final Object invoke(Object scope, Object completion) {
      ((ErrorStateEmitter)this.create((n9.y_2)scope, (T8.c_2)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      // The payload carries "state"="error", the message and a send-time timestamp in
      // milliseconds.
      value = P8.A_2.f(new Pair[]{new Pair("state", "error"), new Pair("error", this.error), new Pair("timestamp", Long.valueOf(System.currentTimeMillis()))});
      String mode = this.mode;
      MainActivity activity = this.activity;
      // A null mode throws here. Each case re-checks equals, and a hash collision with a different
      // string falls back to sendVpnStatus.
      switch (mode.hashCode()) {
         case -910128288:
            if (mode.equals("openconnect")) {
               MainActivity.sendDnsEvent(activity, (Map)value);
               break;
            }

            activity.sendVpnStatus((Map)value);
            break;
         case 114184:
            if (mode.equals("ssh")) {
               MainActivity.sendStateEvent(activity, (Map)value);
               break;
            }

            activity.sendVpnStatus((Map)value);
            break;
         case 112293647:
            if (mode.equals("vless")) {
               MainActivity.sendVpnEvent(activity, (Map)value);
               break;
            }

            activity.sendVpnStatus((Map)value);
            break;
         case 412034306:
            // dns_only does not use the map. Only "error" and the raw message reach sendDnsState,
            // with no timestamp.
            if (mode.equals("dns_only")) {
               String error = this.error;
               activity.sendDnsState("error", error);
               break;
            }

            activity.sendVpnStatus((Map)value);
            break;
         default:
            activity.sendVpnStatus((Map)value);
            break;
      }

      return Unit.INSTANCE;
   }
}
