/*
 * Callback that logs and reports a connection change to the activity's VPN status stream: kind 0
 * means reconnecting, any other kind means connected.
 */
package app.vpn;

import com.gartenix.android.MainActivity;
import com.gartenix.android.vless.AltEntryLog;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.MapsKt;

public final class ReconnectNotifier implements Function0<Object> {
   public final int kind;
   public final MainActivity activity;

   /**
    * kind is fixed at construction, so each instance always reports the same state.
    */
   public ReconnectNotifier(MainActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MainActivity activity = this.activity;
      Map state;
      switch(this.kind) {
      case 0:
         AltEntryLog.INSTANCE.w(activity.TAG, "Connection lost - attempting to reconnect");
         state = MapsKt.mapOf(new Pair("state", "reconnecting"));
         activity.sendVpnStatus(state);
         break;
      // Every nonzero kind, not only 1, takes this branch.
      default:
         AltEntryLog.INSTANCE.i(activity.TAG, "Reconnected successfully");
         state = MapsKt.mapOf(new Pair("state", "connected"));
         activity.sendVpnStatus(state);
         break;
      }

      // Unit is returned in both branches.
      return unit;
   }
}
