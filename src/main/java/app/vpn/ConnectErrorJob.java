/*
 * Coroutine body that reports one connect failure on two paths: an error state map to the
 * activity's VPN status stream, then a CONNECT_ERROR reply on the pending platform-channel result.
 * The same message text feeds both.
 */
package app.vpn;

import com.gartenix.android.MainActivity;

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

public final class ConnectErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MainActivity activity;
   public final String message;
   public final MethodChannel.Result callback;

   public ConnectErrorJob(MainActivity activity, String message, MethodChannel.Result callback, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.message = message;
      this.callback = callback;
   }

   public final Continuation create(Object scope, Continuation completion) {
      MainActivity activity = this.activity;
      MethodChannel.Result callback = this.callback;
      return new ConnectErrorJob(activity, this.message, callback, completion);
   }

   /**
    * Runs a fresh copy bound to the given completion; whatever the body returns is ignored and
    * Unit comes back.
    */
   public final Object invoke(Object scope, Object completion) {
      ((ConnectErrorJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(value);
      // The map has exactly two keys, state "error" and error holding the message; unlike
      // ErrorStateEmitter, no timestamp is added.
      Map state = MapsKt.mapOf(new Pair[]{new Pair("state", "error"), new Pair("error", this.message)});
      String message = this.message;
      this.activity.sendVpnStatus(state);
      // Details are null, and the status update above is sent before the caller hears the error.
      this.callback.error("CONNECT_ERROR", message, null);
      return Unit.INSTANCE;
   }
}
