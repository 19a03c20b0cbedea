package app.vpn;

// Suspension state for ByteStreamHandler.processBuffer
public final class ServiceContinuationB extends V8.c_2 {
   /**
    * This field keeps processBuffer's buffer and its last resumed result across a suspension.
    */
   public byte[] buffer;
   public Object result;
   public int resumeState;
   public final ByteStreamHandler owner;

   public ServiceContinuationB(ByteStreamHandler owner, V8.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Re-enters processBuffer with this continuation so that it carries on from the saved
    * resumeState.
    */
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks a resumption rather than a fresh call
      this.resumeState |= Integer.MIN_VALUE;
      return ByteStreamHandler.processBuffer(this.owner, this);
   }
}
