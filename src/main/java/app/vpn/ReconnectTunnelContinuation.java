/*
 * Resume state for GarteNixService.reconnectHttpTunnel. Region, reason, credentials, the host list
 * and its iterator, the current host and port, and the attempt and retry counters live in these
 * fields across suspensions.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

import java.util.Iterator;
import java.util.List;

// Continuation state for GarteNixService.reconnectHttpTunnel.
public final class ReconnectTunnelContinuation extends V8.c_2 {
    public final GarteNixService service;
    public String region;
    public String reason;
    public String user;
    public String password;
    public List hosts;
    /**
     * Holding the iterator here lets its position in hosts survive a suspension.
     */
    public Iterator iterator;
    public String host;
    public String port;
    public int attempt;
    public int retries;
    public Object result;
    public int state;

    public ReconnectTunnelContinuation(GarteNixService service, T8.c_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        // Re-enters reconnectHttpTunnel with four nulls and this object, after result and the
        // flagged state have been stored.
        return service.reconnectHttpTunnel(null, null, null, null, this);
    }
}
