/*
 * Holds the resume point for GarteNixService.fetchOwnIp: each resumption stores the incoming
 * result, flags state and calls fetchOwnIp again with this object.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

// Continuation state for GarteNixService.fetchOwnIp.
public final class FetchOwnIpContinuation extends V8.c_2 {
    public final GarteNixService service;
    public Object result;
    public int state;

    public FetchOwnIpContinuation(GarteNixService service, T8.c_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        GarteNixService service = this.service;
        // Both arguments are passed as null; the call is given this object, whose result and state
        // fields were just set.
        return service.fetchOwnIp(null, null, this);
    }
}
