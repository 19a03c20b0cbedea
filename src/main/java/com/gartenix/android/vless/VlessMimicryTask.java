package com.gartenix.android.vless;

import app.vpn.CapturedLambda;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs one copy direction of a {@link VlessMimicryProxy} connection: {@code kind} 0 runs the
 * local-to-remote pump, any other value the remote-to-local pump.
 */
public final class VlessMimicryTask implements Runnable {

    public final int kind;
    public final VlessMimicryProxy proxy;
    public final InputStream input;
    public final OutputStream output;
    public final CapturedLambda state;

    /**
     * Store the streams and state for one pump direction; the selected branch owns the loop.
     */
    public VlessMimicryTask(VlessMimicryProxy proxy, InputStream input, OutputStream output,
            CapturedLambda state, int kind) {
        this.kind = kind;
        this.proxy = proxy;
        this.input = input;
        this.output = output;
        this.state = state;
    }

    /**
     * Run the pump selected by {@code kind}.
     */
    @Override
    public final void run() {
        // Both pumps take input and output in the same argument order, so the caller must orient
        // the streams for the chosen direction.
        switch (kind) {
            case 0:
                VlessMimicryProxy.pumpLocalToRemote(proxy, input, output, state);
                return;
            default:
                // Any kind other than 0, negative values included, selects this pump.
                VlessMimicryProxy.pumpRemoteToLocal(proxy, input, output, state);
                return;
        }
    }
}
