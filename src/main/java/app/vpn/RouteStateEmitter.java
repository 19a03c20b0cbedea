/*
 * Coroutine body that publishes a state string with a timestamp and routes it by the activity's
 * current VPN type to one sink, logging which one. The "openconnect", "ssh" and "vless" types each
 * have a match; everything else goes to sendVpnStatus.
 */
package app.vpn;

import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.gartenix.android.MainActivity;
import com.gartenix.android.vless.AltEntryLog;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

public final class RouteStateEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MainActivity activity;
   public final String state;

   /**
    * Takes completion first, then activity and state; create keeps that order.
    */
   public RouteStateEmitter(Continuation completion, MainActivity activity, String state) {
      super(2, completion);
      this.state = state;
      this.activity = activity;
   }

   public final Continuation create(Object scope, Continuation completion) {
      String state = this.state;
      MainActivity activity = this.activity;
      return new RouteStateEmitter(completion, activity, state);
   }

   public final Object invoke(Object scope, Object completion) {
      ((RouteStateEmitter)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(value);
      // The map holds the state as given plus a millisecond timestamp taken when the body runs.
      value = MapsKt.mapOf(new Pair[]{new Pair("state", this.state), new Pair("timestamp", Long.valueOf(System.currentTimeMillis()))});
      MainActivity activity = this.activity;
      // Read when the body runs, not when the job was built, so a type change in between changes
      // the sink. A null type throws at hashCode.
      String vpnType = activity.activeVpnType;
      int hash = vpnType.hashCode();
      // Each protocol has its own event sink; anything unrecognised goes to the WireGuard one
      if (hash != -910128288) {
        // A string sharing a hash with one of the three types but differing in text fails equals
        // and falls to sendVpnStatus.
        if (hash != 114184) {
          if (hash == 112293647 && vpnType.equals("vless")) {
            AltEntryLog.INSTANCE.d(activity.TAG, "📡 Routing state to VLESS event sink");
            MainActivity.sendVpnEvent(activity, (Map)value);
          } else {
            // Reached for any type other than the three matched, including "dns_only", which
            // ErrorStateEmitter handles separately.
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
