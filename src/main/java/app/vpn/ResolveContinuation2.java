/*
 * Holds resume state for NetworkScanner.traceHops and re-enters it when resumed.
 */
package app.vpn;

import java.util.List;

public final class ResolveContinuation2 extends V8.c_2 {
    public String name;
    public String host;
    public List addresses;
    public int port;
    public int attempt;
    public Object result;
    public int label;
    public final NetworkScanner scanner;

    public ResolveContinuation2(NetworkScanner scanner, V8.c_2 completion) {
        super(completion);
        this.scanner = scanner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed value, sets the sign bit of label by OR with Integer.MIN_VALUE, then
        // calls traceHops with null, null, 0, null and this, returning its result.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return NetworkScanner.traceHops(this.scanner, null, null, 0,
                null, this);
    }
}
