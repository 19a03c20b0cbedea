package app.vpn;

// Suspension state for ByteStreamHandler.exchangeBuffers
public final class ServiceContinuationA extends V8.c_2 {
   /**
    * These fields keep exchangeBuffers' buffers and its last resumed result across a suspension.
    */
   public byte[] firstBuffer;
   public byte[] secondBuffer;
   public Object result;
   public int resumeState;
   public final ByteStreamHandler owner;

   public ServiceContinuationA(ByteStreamHandler owner, V8.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   /**
    * Re-enters exchangeBuffers with this continuation so that it carries on from the saved
    * resumeState.
    */
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks a resumption rather than a fresh call
      this.resumeState |= Integer.MIN_VALUE;
      return ByteStreamHandler.exchangeBuffers(this.owner, this);
   }
}
