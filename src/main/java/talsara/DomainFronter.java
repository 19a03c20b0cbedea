/*
 * Proxy for a Go object built from a DomainFrontingConfig. It reports its config and enabled
 * state, resolves edge IPs and opens DomainFrontedConn connections to a target address, all
 * through native calls.
 */
package talsara;

import go.Seq;

import java.util.Arrays;

public final class DomainFronter implements Seq.Proxy {
    static { Talsara.touch(); }

    private final int refnum;

    public DomainFronter(DomainFrontingConfig _config) {
        // Builds the Go object from the config and registers this proxy for its reference number.
        this.refnum = __NewDomainFronter(_config);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewDomainFronter(DomainFrontingConfig _config);

    /**
     * Wraps an existing reference number instead of allocating.
     */
    public DomainFronter(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public native DomainFrontingConfig getConfig();
    public native boolean isEnabled();
    /**
     * Returns a DomainFrontedConn proxy for the target address.
     */
    public native DomainFrontedConn connect(String targetAddr);
    public native void resolveEdgeIPs();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DomainFronter)) {
            return false;
        }
        DomainFronter that = (DomainFronter)o;
        // Every instance equals every other with a constant hash; the config plays no part in
        // equality.
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DomainFronter").append("{");
        return b.append("}").toString();
    }

    /**
     * Counts one more Go reference and returns the number.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

}
