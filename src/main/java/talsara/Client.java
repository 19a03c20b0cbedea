/*
 * Java proxy for a Go client object, bound through the go.Seq mechanism. The constructor builds
 * the Go object from a Config and registers its reference number. setTunFD, start, stop and
 * getState all run in native code.
 */
package talsara;

import go.Seq;

import java.util.Arrays;

public final class Client implements Seq.Proxy {
    static { Talsara.touch(); }

    private final int refnum;

    public Client(Config _cfg) {
        this.refnum = __NewClient(_cfg);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewClient(Config _cfg);

    /**
     * Wraps a reference number already issued by the Go side instead of creating a new object.
     */
    public Client(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public native void setTunFD(long _fd);
    public native void start();
    public native void stop();
    public native long getState();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Client)) {
            return false;
        }
        Client that = (Client)o;
        // Any two Client instances compare equal, and hashCode is a constant to match.
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Client").append("{");
        return b.append("}").toString();
    }

    /**
     * Counts one more Go reference for this proxy and returns the number so it can be passed
     * across.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

}
