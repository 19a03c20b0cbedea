/*
 * Coroutine body that answers a pending platform-channel call with a success carrying the list
 * given at construction.
 */
package app.vpn;

import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;

import kotlin.Unit;

public final class DeliverListJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodChannel.Result callback;
   /**
    * Typed Object but only ever set from the List constructor parameter, so the cast in create
    * holds.
    */
   public final Object items;

   public DeliverListJob(MethodChannel.Result callback, List items, Continuation completion) {
      super(2, completion);
      this.callback = callback;
      this.items = items;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new DeliverListJob(this.callback, (List)this.items, completion);
   }

   /**
    * Runs a fresh copy bound to the given completion; the body's result is discarded and Unit
    * returned.
    */
   public final Object invoke(Object scope, Object completion) {
      ((DeliverListJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(value);
      MethodChannel.Result callback = this.callback;
      // The stored reference is sent without a copy, so the list's contents at run time are what
      // the caller gets.
      callback.success(this.items);
      return Unit.INSTANCE;
   }
}
