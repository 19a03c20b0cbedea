package app.vpn;

import java.util.List;

import kotlin.Unit;

/**
 * Passes items to callback as the success result. The field is typed Object, but the constructor
 * and create only accept a List.
 */
public final class DeliverListJob extends V8.i_2 implements c9.p_2 {
   public final j8.o_2 callback;
   public final Object items;

   public DeliverListJob(j8.o_2 callback, List items, T8.c_2 completion) {
      super(2, completion);
      this.callback = callback;
      this.items = items;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      return new DeliverListJob(this.callback, (List)this.items, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      ((DeliverListJob)this.create((n9.y_2)scope, (T8.c_2)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   /**
    * The list goes to callback unchanged, and an empty list is delivered as is.
    */
   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      j8.o_2 callback = this.callback;
      callback.b(this.items);
      return Unit.INSTANCE;
   }
}
