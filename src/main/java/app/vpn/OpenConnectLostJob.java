package app.vpn;

import com.gartenix.android.GarteNixService;

import kotlin.Unit;

/**
 * Reports a lost OpenConnect tunnel under mode "openconnect" and then tears OpenConnect down.
 */
public final class OpenConnectLostJob extends V8.i_2 implements c9.p_2 {
   public final GarteNixService service;

   public OpenConnectLostJob(GarteNixService service, T8.c_2 completion) {
      super(2, completion);
      this.service = service;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      return new OpenConnectLostJob(this.service, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      OpenConnectLostJob job = (OpenConnectLostJob)this.create((n9.y_2)scope, (T8.c_2)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      GarteNixService service = this.service;
      // The error is broadcast before disconnecting, so listeners hear the cause before the
      // teardown.
      service.broadcastError("OpenConnect tunnel connection lost", "openconnect");
      service.disconnectOpenConnect();
      return Unit.INSTANCE;
   }
}
