/*
 * Coroutine body that answers a pending platform-channel call with a plain true success and
 * nothing else.
 */
package app.vpn;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodChannel;

public final class NotifyTrueJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodChannel.Result callback;

   public NotifyTrueJob(MethodChannel.Result callback, Continuation completion) {
      super(2, completion);
      this.callback = callback;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new NotifyTrueJob(this.callback, completion);
   }

   /**
    * Builds a fresh copy bound to the given completion, runs its body once, and returns Unit
    * without looking at the body's result.
    */
   public final Object invoke(Object scope, Object completion) {
      NotifyTrueJob job = (NotifyTrueJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failed resume, so no reply is sent then.
      ResultKt.throwOnFailure(value);
      Boolean success = Boolean.TRUE;
      // Boxed true is the whole reply; no state event is sent alongside it.
      this.callback.success(success);
      return Unit.INSTANCE;
   }
}
