package app.vpn;

// Suspension state for VpnNetworkPolicy.waitUntil
public final class ResolveContinuation extends V8.c_2 {
   /**
    * These fields keep waitUntil's start time, both timeouts and both dialers across a suspension.
    */
   public long startTime;
   public long timeoutA;
   public long timeoutB;
   public c9.a_2 dialerA;
   public c9.a_2 dialerB;
   public Object result;
   public int resumeState;
   public final VpnNetworkPolicy owner;

   public ResolveContinuation(VpnNetworkPolicy owner, V8.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Re-enters waitUntil with this continuation so that it carries on from the saved resumeState.
    */
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks a resumption rather than a fresh call
      this.resumeState |= Integer.MIN_VALUE;
      return this.owner.waitUntil(0L, 0L, null, null, this);
   }
}
