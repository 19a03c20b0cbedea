package app.vpn;

import com.gartenix.android.MainActivity;
import com.gartenix.android.vless.AltEntryLog;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Coroutine body that stamps a connection state with the current time and sends it to the event
 * sink for the activity's active VPN type.
 */
public final class RouteStateEmitter extends V8.i_2 implements c9.p_2 {
   public final MainActivity activity;
   public final String state;

   public RouteStateEmitter(T8.c_2 completion, MainActivity activity, String state) {
      super(2, completion);
      this.state = state;
      this.activity = activity;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      String state = this.state;
      MainActivity activity = this.activity;
      return new RouteStateEmitter(completion, activity, state);
   }

   /**
    * The body runs straight away and its result is dropped, so invoke always returns Unit.
    */
   public final Object invoke(Object scope, Object completion) {
      ((RouteStateEmitter)this.create((n9.y_2)scope, (T8.c_2)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      // The payload is "state" plus "timestamp" in epoch milliseconds. The time is taken when the
      // body runs, not when the job is created.
      value = P8.A_2.f(new Pair[]{new Pair("state", this.state), new Pair("timestamp", Long.valueOf(System.currentTimeMillis()))});
      MainActivity activity = this.activity;
      String vpnType = activity.activeVpnType;
      // A null activeVpnType throws here. Each hash branch still calls equals because different
      // strings can share a hash, and a hash match whose string differs falls through to
      // WireGuard.
      int hash = vpnType.hashCode();
      // Each protocol has its own event sink; anything unrecognised goes to the WireGuard one
      if (hash != -910128288) {
        if (hash != 114184) {
          if (hash == 112293647 && vpnType.equals("vless")) {
            AltEntryLog.INSTANCE.d(activity.TAG, "📡 Routing state to VLESS event sink");
            MainActivity.sendVpnEvent(activity, (Map)value);
          } else {
            AltEntryLog.INSTANCE.d(activity.TAG, "📡 Routing state to WireGuard event sink");
            activity.sendVpnStatus((Map)value);
          }
        } else if (vpnType.equals("ssh")) {
          AltEntryLog.INSTANCE.d(activity.TAG, "📡 Routing state to SSH event sink");
          MainActivity.sendStateEvent(activity, (Map)value);
        } else {
          AltEntryLog.INSTANCE.d(activity.TAG, "📡 Routing state to WireGuard event sink");
          activity.sendVpnStatus((Map)value);
        }
      } else if (vpnType.equals("openconnect")) {
        AltEntryLog.INSTANCE.d(activity.TAG, "📡 Routing state to OpenConnect event sink");
        MainActivity.sendDnsEvent(activity, (Map)value);
      } else {
        AltEntryLog.INSTANCE.d(activity.TAG, "📡 Routing state to WireGuard event sink");
        activity.sendVpnStatus((Map)value);
      }

      return Unit.INSTANCE;
   }
}
