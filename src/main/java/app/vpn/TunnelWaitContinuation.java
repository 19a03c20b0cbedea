/*
 * Keeps the suspended state of startSmartHttpTunnelAndWait: several strings, a command, a list
 * with its iterator, three ints and the label.
 */
package app.vpn;

import com.gartenix.android.GarteNixService;

import c9.AdLoadCommand;

import java.util.Iterator;
import java.util.List;

public final class TunnelWaitContinuation extends V8.ContinuationBase {
    public String L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public AdLoadCommand L$4;
    public List L$5;
    public Iterator L$6;
    public String L$7;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final GarteNixService this$0;

    public TunnelWaitContinuation(GarteNixService garteNixService, T8.Continuation continuation) {
        super(continuation);
        this.this$0 = garteNixService;
    }

    @Override // V8.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        // Keeps the value this continuation was resumed with.
        this.result = obj;
        // Sets the sign bit of label, then re-enters the method, passing only this object; every
        // other argument is null.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.startSmartHttpTunnelAndWait(null, null, null, null, null, this);
    }
}
