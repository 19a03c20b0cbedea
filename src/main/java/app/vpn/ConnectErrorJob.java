package app.vpn;

import com.gartenix.android.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Reports a connect failure two ways: as an "error" state to the status sink, and as CONNECT_ERROR
 * to callback.
 */
public final class ConnectErrorJob extends V8.i_2 implements c9.p_2 {
   public final MainActivity activity;
   public final String message;
   public final j8.o_2 callback;

   public ConnectErrorJob(MainActivity activity, String message, j8.o_2 callback, T8.c_2 completion) {
      super(2, completion);
      this.activity = activity;
      this.message = message;
      this.callback = callback;
   }

   public final T8.c_2 create(Object scope, T8.c_2 completion) {
      MainActivity activity = this.activity;
      j8.o_2 callback = this.callback;
      return new ConnectErrorJob(activity, this.message, callback, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      ((ConnectErrorJob)this.create((n9.y_2)scope, (T8.c_2)completion)).invokeSuspend(Unit.INSTANCE);
      Unit unit = Unit.INSTANCE;
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      U8.a_2 suspended = U8.a_2.COROUTINE_SUSPENDED;
      K4.o_2.b(value);
      // Unlike ErrorStateEmitter, this payload has no timestamp and always goes to sendVpnStatus,
      // whatever the VPN type.
      Map state = P8.A_2.f(new Pair[]{new Pair("state", "error"), new Pair("error", this.message)});
      String message = this.message;
      this.activity.sendVpnStatus(state);
      // The third argument is null, so no error details are passed beyond the message.
      this.callback.c("CONNECT_ERROR", message, null);
      return Unit.INSTANCE;
   }
}
