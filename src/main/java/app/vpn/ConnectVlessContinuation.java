/*
 * Carries the fallback state, two flags, the latest result and a resume marker between suspensions
 * of the service's VLESS connect method, and re-enters that method with null arguments plus
 * itself.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

// Suspension state for GarteNixService.connectVlessWithXrayFallback
public final class ConnectVlessContinuation extends V8.c_2 {
   public VlessFallbackState fallbackState;
   public boolean firstCheck;
   public boolean secondCheck;
   public Object result;
   public int resumeState;
   public final GarteNixService owner;

   public ConnectVlessContinuation(GarteNixService owner, T8.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      // Stored first so the re-entered method can read the value it was resumed with.
      this.result = result;
      // Sign bit marks a resumption rather than a fresh call
      this.resumeState |= Integer.MIN_VALUE;
      return this.owner.connectVlessWithXrayFallback(null, null, this);
   }
}
