/*
 * Wraps one callback reference, set at construction and never reassigned.
 */
package app.vpn;

public final class CallbackHolder extends CallbackBase {
   public final j8.o_2 callback;

   public CallbackHolder(j8.o_2 callback) {
      this.callback = callback;
   }
}
