/*
 * Saves the suspend state of GarteNixService.tryProtocol: a protocol name and an SSLSocket kept
 * across suspensions, the resumed value and a step label. On resumption it calls tryProtocol again
 * with null for all six other arguments and this object as continuation.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

import javax.net.ssl.SSLSocket;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TryProtocolContinuation extends ContinuationImpl {

    public String protocolName;

    public Object result;

    public SSLSocket socket;

    public int label;

    public final GarteNixService vpnService;

    public TryProtocolContinuation(GarteNixService garteNixService, Continuation continuation) {
        super(continuation);
        this.vpnService = garteNixService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.vpnService.tryProtocol(null, null, null, null, null, null, this);
    }
}
