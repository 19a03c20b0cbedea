/*
 * Proxies a native jitter engine. The constructor passes a TimingConfig across and keeps only the
 * handle that comes back. Its methods act on that native engine, and those that depend on size
 * take a long byte count. getConfig returns the engine's current settings as a TimingConfig proxy.
 * equals and hashCode ignore all state.
 */
package talsara;

import go.Seq;

// TimingJitter applies timing jitter to connections
public final class TimingJitter implements Seq.Proxy {
    static { Talsara.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    public TimingJitter(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Builds the native engine from the given config and returns its handle; the constructor then
     * registers this proxy with Seq under it.
     */
    private static native int __NewTimingJitter(TimingConfig config);
    public TimingJitter(TimingConfig config) {
      this.refnum = __NewTimingJitter(config);
      Seq.trackGoRef(this.refnum, this);
    }
    
    
    public native void delayRead();
    
    /**
     * Takes the size of the packet as a long byte count.
     */
    public native void delayPacket(long byteCount);
    
    public native void mimicStreamingTraffic();
    
    public native void mimicUserBrowsing();
    
    public native void resetBurstCounter();
    
    
    // isEnabled reports whether timing jitter is enabled
    public native boolean isEnabled();
    
    // getConfig returns the current configuration
    public native TimingConfig getConfig();
    
    public native boolean throttleIfNeeded(long bytesOut);
    
    
    /**
     * Compares no fields, so any two TimingJitter instances are equal; hashCode matches this by
     * always returning 1.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TimingJitter)) {
            return false;
        }
        TimingJitter that = (TimingJitter)o;
        
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] { });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TimingJitter").append("{");
        return b.append("}").toString();
    }
    

}
