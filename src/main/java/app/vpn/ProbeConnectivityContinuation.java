/*
 * Resume state for GarteNixService.probeConnectivity. region and useTls are slots kept across a
 * suspension. invokeSuspend records the result, sets the sign bit of state and re-enters
 * probeConnectivity with itself.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

// Continuation state for GarteNixService.probeConnectivity.
public final class ProbeConnectivityContinuation extends V8.c_2 {
    public final GarteNixService service;
    public String region;
    public boolean useTls;
    public Object result;
    public int state;

    public ProbeConnectivityContinuation(GarteNixService service, T8.c_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        // The arguments are null, false and null, passed alongside this object, which carries the
        // saved result and state.
        return service.probeConnectivity(null, false, null, this);
    }
}
