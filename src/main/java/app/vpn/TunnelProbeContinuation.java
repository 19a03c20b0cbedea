/*
 * Saves the suspend state of GarteNixService.tunnelProbes: start, end and elapsed times, a
 * Network, a success flag, the resumed value and a step label. On resumption it calls tunnelProbes
 * again with 0L, false and this object as continuation.
 */
package app.vpn;

import android.net.Network;

import com.gartenix.android.GarteNixService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TunnelProbeContinuation extends ContinuationImpl {
    public long elapsed;

    public long endTime;

    public Network network;

    public Object result;

    public boolean succeeded;

    public long startTime;

    public int label;

    public final GarteNixService vpnService;

    public TunnelProbeContinuation(GarteNixService garteNixService, Continuation continuation) {
        super(continuation);
        this.vpnService = garteNixService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.vpnService.tunnelProbes(0L, false, this);
    }
}
