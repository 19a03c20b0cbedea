package app.vpn;

import java.io.Serializable;

/**
 * Forwards a success result to the wrapped result callback.
 */
public final class ResultForwarder {
    public final j8.o_2 callback;

    public ResultForwarder(j8.o_2 callback) {
        this.callback = callback;
    }

    /**
     * result may be null. IapHandlerTask passes null, a Boolean and handler.active here.
     */
    public final void forward(Serializable result) {
        callback.b(result);
    }
}
