/*
 * Collects long counters about applied delays: how many were applied, their total, how many burst
 * delays fired, packets processed, and an average delay. All of them are held natively behind a
 * handle. The average is stored and read like any other field; nothing in this class computes it
 * from the total and the count, so setting one leaves the others unchanged. equals and hashCode
 * read all five fields.
 */
package talsara;

import go.Seq;

public final class TimingStats implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * The native handle. It is final and is registered with Seq in both constructors.
     */
    private final int refnum;
    
    /**
     * Increments the native reference count, then returns the handle so it can be passed across.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Wraps an existing native TimingStats under this handle.
     */
    public TimingStats(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // public TimingStats()
    public TimingStats() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    /**
     * Creates a new native TimingStats for the no-argument constructor.
     */
    private static native int __New();
    
    
    // public TotalDelaysApplied
    public final native long getTotalDelaysApplied();
    public final native void setTotalDelaysApplied(long v);
    
    // public TotalDelayMs
    public final native long getTotalDelayMs();
    public final native void setTotalDelayMs(long v);
    
    // public BurstDelaysTriggered
    public final native long getBurstDelaysTriggered();
    public final native void setBurstDelaysTriggered(long v);
    
    // public PacketsProcessed
    public final native long getPacketsProcessed();
    public final native void setPacketsProcessed(long v);
    
    // public AverageDelayMs
    public final native long getAverageDelayMs();
    public final native void setAverageDelayMs(long v);
    
    
    /**
     * Equal only when all five counters match, checked in declaration order with an early return
     * on the first mismatch.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TimingStats)) {
            return false;
        }
        TimingStats that = (TimingStats)o;
        
        if (this.getTotalDelaysApplied() != that.getTotalDelaysApplied()) {
            return false;
        }
        if (this.getTotalDelayMs() != that.getTotalDelayMs()) {
            return false;
        }
        if (this.getBurstDelaysTriggered() != that.getBurstDelaysTriggered()) {
            return false;
        }
        if (this.getPacketsProcessed() != that.getPacketsProcessed()) {
            return false;
        }
        if (this.getAverageDelayMs() != that.getAverageDelayMs()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes the five longs that equals compares, so equal instances produce equal hashes.
        return java.util.Arrays.hashCode(new Object[] {  getTotalDelaysApplied(), getTotalDelayMs(), getBurstDelaysTriggered(), getPacketsProcessed(), getAverageDelayMs() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TimingStats").append("{");
        b.append("TotalDelaysApplied:").append(getTotalDelaysApplied()).append(",");
        b.append("TotalDelayMs:").append(getTotalDelayMs()).append(",");
        b.append("BurstDelaysTriggered:").append(getBurstDelaysTriggered()).append(",");
        b.append("PacketsProcessed:").append(getPacketsProcessed()).append(",");
        b.append("AverageDelayMs:").append(getAverageDelayMs()).append(",");
        return b.append("}").toString();
    }
    

}
