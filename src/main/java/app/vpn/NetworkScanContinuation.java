/*
 * Saves the suspend state of NetworkScannerService.runScheduledScan, namely the last resumed value
 * and a step label, and on resumption calls that static method again with this object as its
 * continuation.
 */
package app.vpn;

import com.gartenix.android.NetworkScannerService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NetworkScanContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final NetworkScannerService scanner;

    public NetworkScanContinuation(NetworkScannerService networkScannerService, ContinuationImpl continuation) {
        super(continuation);
        this.scanner = networkScannerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NetworkScannerService.runScheduledScan(this.scanner, this);
    }
}
