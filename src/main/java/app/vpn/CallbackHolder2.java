/*
 * Wraps one j8.o_2 callback as a CallbackBase, set once at construction.
 */
package app.vpn;

/**
 * Single callback holder
 */
public final class CallbackHolder2 extends CallbackBase {
    public final j8.o_2 callback;

    public CallbackHolder2(j8.o_2 callback) {
        this.callback = callback;
    }
}
