/*
 * Proxy for a Go connection object that is created from an address and a DomainFrontingConfig, or
 * wrapped from an existing reference number. read, write and close run in native code, each
 * returning or taking its values as the Go side defines.
 */
package talsara;

import go.Seq;

import java.util.Arrays;

public final class DomainFrontedConn implements Seq.Proxy {
    static { Talsara.touch(); }

    private final int refnum;

    public DomainFrontedConn(String address, DomainFrontingConfig config) {
        // Builds the Go connection and ties its reference number to this proxy.
        this.refnum = __NewDomainFrontedConn(address, config);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewDomainFrontedConn(String address, DomainFrontingConfig config);


    /**
     * Wraps a reference number already issued by the Go side.
     */
    public DomainFrontedConn(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public native void close();
    /**
     * read and write each hand the buffer to native code and return a long.
     */
    public native long read(byte[] b);
    public native long write(byte[] b);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DomainFrontedConn)) {
            return false;
        }
        DomainFrontedConn that = (DomainFrontedConn)o;
        // Every instance equals every other and hashCode is constant, so these proxies cannot be
        // told apart in sets or maps.
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DomainFrontedConn").append("{");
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
