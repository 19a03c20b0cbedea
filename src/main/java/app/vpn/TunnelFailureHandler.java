package app.vpn;

import com.gartenix.android.GarteNixService;
import com.gartenix.android.vless.AltEntryLog;

import kotlin.Unit;

/**
 * Handles a failed tunnel. Kind 0 is the CDN tunnel, kind 1 the direct tunnel, and any other value
 * the WireGuard CDN tunnel.
 */
public final class TunnelFailureHandler implements c9.a_2 {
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
         n9.B_2.x(cdnService.serviceScope, null, null, new CdnTunnelLostJob(cdnService, null), 3);
         return Unit.INSTANCE;
      case 1:
         AltEntryLog.INSTANCE.e("GarteNixService", "❌ OrbConnect direct tunnel died mid-session");
         GarteNixService directService = this.service;
         n9.B_2.x(directService.serviceScope, null, null, new OpenConnectLostJob(directService, null), 3);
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
