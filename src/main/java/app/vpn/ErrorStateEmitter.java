/*
 * Coroutine body that turns an error string into a state event and routes it by connection mode to
 * one of the activity's sinks. It builds a map with state "error", the error text and a timestamp,
 * then picks the sink from mode. Every unmatched mode ends at sendVpnStatus.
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

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

public final class ErrorStateEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MainActivity activity;
   public final String error;
   public final String mode;

   /**
    * Parameters come as error, mode, activity; create passes them back in that same order.
    */
   public ErrorStateEmitter(String error, String mode, MainActivity activity, Continuation completion) {
      super(2, completion);
      this.error = error;
      this.mode = mode;
      this.activity = activity;
   }

   public final Continuation create(Object scope, Continuation completion) {
      String error = this.error;
      String mode = this.mode;
      MainActivity activity = this.activity;
      return new ErrorStateEmitter(error, mode, activity, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      ((ErrorStateEmitter)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(value);
      // The timestamp is taken when the body runs, in milliseconds since the epoch, not when the
      // job was built.
      value = MapsKt.mapOf(new Pair[]{new Pair("state", "error"), new Pair("error", this.error), new Pair("timestamp", Long.valueOf(System.currentTimeMillis()))});
      String mode = this.mode;
      MainActivity activity = this.activity;
      // Hash cases only narrow the choice; each one confirms with equals and falls back to
      // sendVpnStatus, so a colliding string is handled like an unknown mode. A null mode throws
      // here.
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
            if (mode.equals("dns_only")) {
               String error = this.error;
               // The dns_only path sends only the word "error" and the text, so the map and its
               // timestamp are dropped.
               activity.sendDnsState("error", error);
               break;
            }

            activity.sendVpnStatus((Map)value);
            break;
         default:
            // Any other mode, for example "wireguard", lands here.
            activity.sendVpnStatus((Map)value);
            break;
      }

      return Unit.INSTANCE;
   }
}
