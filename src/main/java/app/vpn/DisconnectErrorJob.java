package app.vpn;

import kotlin.Unit;

/**
 * Reports a failed disconnect to callback with the code DISCONNECT_ERROR.
 */
public final class DisconnectErrorJob extends V8.i_2 implements c9.p_2 {
   public final j8.o_2 callback;
   public final Exception exception;

   public DisconnectErrorJob(j8.o_2 callback, Exception exception, T8.c_2 completion) {
      super(2, completion);
      this.callback = callback;
      this.exception = exception;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      return new DisconnectErrorJob(this.callback, this.exception, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      ((DisconnectErrorJob)this.create((n9.y_2)scope, (T8.c_2)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      // getMessage can return null for an exception built without a message, so the error text may
      // be null.
      this.callback.c("DISCONNECT_ERROR", this.exception.getMessage(), null);
      return Unit.INSTANCE;
   }
}
