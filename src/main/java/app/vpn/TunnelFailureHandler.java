package app.vpn;

import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Handles a failed tunnel. Kind 0 is the CDN tunnel, kind 1 the direct tunnel, and any other value
 * the WireGuard CDN tunnel.
 */
public final class TunnelFailureHandler implements Function0<Object> {
   public final int kind;
   public final GarteNixService service;

   public TunnelFailureHandler(GarteNixService service, int kind) {
      this.kind = kind;
      this.service = service;
   }

   public final Object invoke() {
      switch(this.kind) {
      case 0:
         AltEntryLog.INSTANCE.e("GarteNixService", "❌ OrbConnect CDN tunnel failed");
         GarteNixService cdnService = this.service;
         BuildersKt.launch(cdnService.getServiceScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CdnTunnelLostJob(cdnService, null));
         return Unit.INSTANCE;
      case 1:
         AltEntryLog.INSTANCE.e("GarteNixService", "❌ OrbConnect direct tunnel died mid-session");
         GarteNixService directService = this.service;
         BuildersKt.launch(directService.getServiceScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenConnectLostJob(directService, null));
         return Unit.INSTANCE;
      default:
         // Unlike the other kinds, this one acts inline: it broadcasts the error first and then
         // calls disconnectVpn.
         AltEntryLog.INSTANCE.e("GarteNixService", "🔴 WG-CDN tunnel died mid-session — failing closed");
         GarteNixService wireGuardService = this.service;
         wireGuardService.broadcastError("WireGuard CDN tunnel connection lost", "wireguard");
         wireGuardService.disconnectVpn();
         return Unit.INSTANCE;
      }
   }
}
