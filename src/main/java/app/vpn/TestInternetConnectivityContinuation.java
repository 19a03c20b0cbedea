/*
 * Saves the suspend state of GarteNixService.testInternetConnectivity, namely the last resumed
 * value and a step label, and on resumption calls that method again with null for its first
 * argument and this object as continuation.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TestInternetConnectivityContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final GarteNixService service;

    public TestInternetConnectivityContinuation(GarteNixService garteNixService, Continuation continuation) {
        super(continuation);
        this.service = garteNixService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.testInternetConnectivity(null, this);
    }
}
