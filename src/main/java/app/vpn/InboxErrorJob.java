/*
 * Coroutine body that answers a pending platform-channel call with an INBOX_ERROR carrying a
 * caught exception's message.
 */
package app.vpn;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class InboxErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodChannel.Result callback;
   public final Exception exception;

   public InboxErrorJob(MethodChannel.Result callback, Exception exception, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.exception = exception;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new InboxErrorJob(this.callback, this.exception, completion);
   }

   /**
    * Runs a fresh copy bound to the given completion; Unit is returned whatever the body yields.
    */
   public final Object invoke(Object scope, Object completion) {
      ((InboxErrorJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume is rethrown before replying.
      ResultKt.throwOnFailure(value);
      // Details are null and a null message passes through as is; the exception itself must be
      // non-null or this line throws instead of replying.
      this.callback.error("INBOX_ERROR", this.exception.getMessage(), null);
      return Unit.INSTANCE;
   }
}
