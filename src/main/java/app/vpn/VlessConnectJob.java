package app.vpn;

import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.VlessXrayManager;

import java.util.HashMap;

import kotlin.Unit;

/**
 * Runs the VLESS connect through vlessXrayManager and returns whether it succeeded.
 */
public final class VlessConnectJob extends V8.i_2 implements c9.p_2 {
   public final GarteNixService service;
   public final HashMap options;

   public VlessConnectJob(GarteNixService service, HashMap options, T8.c_2 completion) {
      super(2, completion);
      this.service = service;
      this.options = options;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      return new VlessConnectJob(this.service, this.options, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      // Unlike most jobs here, invoke passes back the body's Boolean result.
      return ((VlessConnectJob)this.create((n9.y_2)scope, (T8.c_2)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      GarteNixService service = this.service;
      VlessXrayManager manager = service.vlessXrayManager;
      // With no manager the result is FALSE and no connect is attempted.
      if (manager != null) {
         value = Boolean.valueOf(manager.connect(this.options));
      } else {
         value = Boolean.FALSE;
      }

      return value;
   }
}
