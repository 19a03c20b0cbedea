/*
 * Resume state for GarteNixService.probeExitIp. The public fields keep the local exit, probe
 * source, ports, IP lines and fallback flag between suspensions. Each resumption stores the
 * result, sets the sign bit of state and calls probeExitIp again.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

import java.util.List;
import java.util.Set;

// Continuation state for GarteNixService.probeExitIp.
public final class ProbeExitIpContinuation extends V8.c_2 {
    public final GarteNixService service;
    public String localExit;
    public String probeSource;
    public Set ports;
    public List ipLines;
    public boolean fallbackToDirect;
    public Object result;
    public int state;

    public ProbeExitIpContinuation(GarteNixService service, T8.c_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        // Five nulls and false are passed; this object is the only argument that carries state
        // into the call.
        return this.service.probeExitIp(null, null, null, null, null, false, this);
    }
}
