package app.vpn;

import io.flutter.plugin.common.MethodChannel;

/**
 * Forwards a success result to the wrapped result callback.
 */
public final class ResultForwarder {
    public final MethodChannel.Result callback;

    public ResultForwarder(MethodChannel.Result callback) {
        this.callback = callback;
    }

    /**
     * result may be null. IapHandlerTask passes null, a Boolean and handler.enabled here.
     */
    public final void forward(Object result) {
        callback.success(result);
    }
}
