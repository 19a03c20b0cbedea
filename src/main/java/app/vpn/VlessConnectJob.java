/*
 * Coroutine body that asks the service's vlessXrayManager to connect with the given options and
 * yields the outcome as a Boolean, false when no manager is present.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.VlessXrayManager;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VlessConnectJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final GarteNixService service;
   public final HashMap options;

   public VlessConnectJob(GarteNixService service, HashMap options, Continuation completion) {
      super(2, completion);
      this.service = service;
      this.options = options;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new VlessConnectJob(this.service, this.options, completion);
   }

   /**
    * Returns the body's Boolean rather than Unit, so the caller of invoke sees the connect
    * outcome.
    */
   public final Object invoke(Object scope, Object completion) {
      return ((VlessConnectJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(value);
      GarteNixService service = this.service;
      // Read once into a local, so the null check and the call use the same reference even if the
      // field changes.
      VlessXrayManager manager = service.vlessXrayManager;
      if (manager != null) {
         // options are passed as received, with no copy or validation here.
         value = Boolean.valueOf(manager.connect(this.options));
      } else {
         value = Boolean.FALSE;
      }

      return value;
   }
}
