/*
 * Coroutine body that reports a lost CDN tunnel through the service's error broadcast, tagged
 * "openconnect", and then calls disconnectOpenConnect. It is built with the service attached and
 * does no waiting of its own.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CdnTunnelLostJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final GarteNixService service;

   public CdnTunnelLostJob(GarteNixService service, Continuation completion) {
      super(2, completion);
      this.service = service;
   }

   public final Continuation create(Object scope, Continuation completion) {
      return new CdnTunnelLostJob(this.service, completion);
   }

   /**
    * Builds a fresh copy bound to the given completion and runs its body once; the body's result
    * is dropped and Unit returned.
    */
   public final Object invoke(Object scope, Object completion) {
      CdnTunnelLostJob job = (CdnTunnelLostJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object value) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the job was resumed with a failure, so neither step below runs then.
      ResultKt.throwOnFailure(value);
      GarteNixService service = this.service;
      service.broadcastError("CDN tunnel connection lost", "openconnect");
      service.disconnectOpenConnect();
      return Unit.INSTANCE;
   }
}
