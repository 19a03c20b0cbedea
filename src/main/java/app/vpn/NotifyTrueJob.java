package app.vpn;

import kotlin.Unit;

/**
 * Completes callback with TRUE and does nothing else. invoke returns Unit whatever the callback
 * does.
 */
public final class NotifyTrueJob extends V8.i_2 implements c9.p_2 {
   public final j8.o_2 callback;

   public NotifyTrueJob(j8.o_2 callback, T8.c_2 completion) {
      super(2, completion);
      this.callback = callback;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      return new NotifyTrueJob(this.callback, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      NotifyTrueJob job = (NotifyTrueJob)this.create((n9.y_2)scope, (T8.c_2)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      Boolean success = Boolean.TRUE;
      this.callback.b(success);
      return Unit.INSTANCE;
   }
}
