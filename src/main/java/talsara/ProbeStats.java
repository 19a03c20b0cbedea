/*
 * Holds four long counters about probes detected and the responses to them (bans, dropped
 * connections, fake errors sent). The values live in a native object, and the Java proxy keeps
 * only a handle to it. Every getter and setter calls into native code. equals, hashCode and
 * toString read all four counters at the moment they run, so their results change after any setter
 * call.
 */
package talsara;

import go.Seq;

public final class ProbeStats implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * The handle naming the native object. It is final, so a proxy never switches objects, and
     * incRefnum hands out this same value.
     */
    private final int refnum;
    
    /**
     * Raises the native reference count for the handle before returning it, so the object stays
     * alive while the handle is held on the other side.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Adopts an object that already exists natively under this handle, without allocating a new
     * one, and registers this proxy with Seq under it.
     */
    public ProbeStats(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // public ProbeStats()
    public ProbeStats() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    /**
     * Allocates a new native object and returns its handle; only the no-argument constructor calls
     * it.
     */
    private static native int __New();
    
    
    // public TotalProbesDetected
    public final native long getTotalProbesDetected();
    public final native void setTotalProbesDetected(long v);
    
    // public IPsBanned
    public final native long getIPsBanned();
    public final native void setIPsBanned(long v);
    
    // public ConnectionsDropped
    public final native long getConnectionsDropped();
    public final native void setConnectionsDropped(long v);
    
    // public FakeErrorsSent
    public final native long getFakeErrorsSent();
    public final native void setFakeErrorsSent(long v);
    
    
    /**
     * Two instances are equal only when all four counters match. Fields are checked in declaration
     * order and the check stops at the first mismatch.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ProbeStats)) {
            return false;
        }
        ProbeStats that = (ProbeStats)o;
        
        if (this.getTotalProbesDetected() != that.getTotalProbesDetected()) {
            return false;
        }
        if (this.getIPsBanned() != that.getIPsBanned()) {
            return false;
        }
        if (this.getConnectionsDropped() != that.getConnectionsDropped()) {
            return false;
        }
        if (this.getFakeErrorsSent() != that.getFakeErrorsSent()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes the same four counters that equals compares, so equal instances hash equally.
        return java.util.Arrays.hashCode(new Object[] {  getTotalProbesDetected(), getIPsBanned(), getConnectionsDropped(), getFakeErrorsSent() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ProbeStats").append("{");
        b.append("TotalProbesDetected:").append(getTotalProbesDetected()).append(",");
        b.append("IPsBanned:").append(getIPsBanned()).append(",");
        b.append("ConnectionsDropped:").append(getConnectionsDropped()).append(",");
        b.append("FakeErrorsSent:").append(getFakeErrorsSent()).append(",");
        return b.append("}").toString();
    }
    

}
