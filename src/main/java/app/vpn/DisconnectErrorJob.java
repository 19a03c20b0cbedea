/*
 * Coroutine body that answers a pending platform-channel call with a DISCONNECT_ERROR built from a
 * caught exception's message.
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

public final class DisconnectErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodChannel.Result callback;
   public final Exception exception;

   public DisconnectErrorJob(MethodChannel.Result callback, Exception exception, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.exception = exception;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new DisconnectErrorJob(this.callback, this.exception, completion);
   }

   /**
    * Runs a fresh copy bound to the given completion and returns Unit regardless of the body.
    */
   public final Object invoke(Object scope, Object completion) {
      ((DisconnectErrorJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume is rethrown before any reply is attempted.
      ResultKt.throwOnFailure(value);
      // A null exception message goes through as a null error message; a null exception would
      // throw here instead of replying. Details are always null.
      this.callback.error("DISCONNECT_ERROR", this.exception.getMessage(), null);
      return Unit.INSTANCE;
   }
}
