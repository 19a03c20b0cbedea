/*
 * Groups the settings for inserting delays: an on/off switch, minimum and maximum delays, a burst
 * threshold with its own delay, a jitter percentage, an adaptive switch, and delays and size
 * thresholds for small and large packets. The values are stored natively behind a handle.
 * TimingJitter's constructor takes one of these objects and its getConfig returns one, so this is
 * how settings reach the jitter engine and how they are read back. equals, hashCode and toString
 * read all eleven fields on every call.
 */
package talsara;

import go.Seq;

public final class TimingConfig implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * The handle for the native config. It is final, so a proxy never changes its target.
     */
    private final int refnum;
    
    /**
     * Raises the native reference count and returns the handle, for example when the config is
     * passed into TimingJitter's native constructor.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Adopts an existing native config by handle; this is how a config returned from native code
     * becomes a Java object.
     */
    public TimingConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // public TimingConfig()
    public TimingConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    /**
     * Allocates a new native config for the no-argument constructor and returns its handle.
     */
    private static native int __New();
    
    
    // public Enabled
    public final native boolean getEnabled();
    public final native void setEnabled(boolean v);
    
    // public MinDelayMs
    public final native long getMinDelayMs();
    public final native void setMinDelayMs(long v);
    
    // public MaxDelayMs
    public final native long getMaxDelayMs();
    public final native void setMaxDelayMs(long v);
    
    // public BurstThreshold
    public final native long getBurstThreshold();
    public final native void setBurstThreshold(long v);
    
    // public BurstDelayMs
    public final native long getBurstDelayMs();
    public final native void setBurstDelayMs(long v);
    
    // public JitterPercent
    public final native double getJitterPercent();
    public final native void setJitterPercent(double v);
    
    // public AdaptiveEnabled
    public final native boolean getAdaptiveEnabled();
    public final native void setAdaptiveEnabled(boolean v);
    
    // public SmallPacketDelayMs
    public final native long getSmallPacketDelayMs();
    public final native void setSmallPacketDelayMs(long v);
    
    // public LargePacketDelayMs
    public final native long getLargePacketDelayMs();
    public final native void setLargePacketDelayMs(long v);
    
    // public SmallPacketSize
    public final native long getSmallPacketSize();
    public final native void setSmallPacketSize(long v);
    
    // public LargePacketSize
    public final native long getLargePacketSize();
    public final native void setLargePacketSize(long v);
    
    
    /**
     * Compares all eleven fields in declaration order and stops at the first that differs.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TimingConfig)) {
            return false;
        }
        TimingConfig that = (TimingConfig)o;
        
        if (this.getEnabled() != that.getEnabled()) {
            return false;
        }
        if (this.getMinDelayMs() != that.getMinDelayMs()) {
            return false;
        }
        if (this.getMaxDelayMs() != that.getMaxDelayMs()) {
            return false;
        }
        if (this.getBurstThreshold() != that.getBurstThreshold()) {
            return false;
        }
        if (this.getBurstDelayMs() != that.getBurstDelayMs()) {
            return false;
        }
        // JitterPercent is a double compared with exact !=, so 10.0 and 10.000001 count as
        // different.
        if (this.getJitterPercent() != that.getJitterPercent()) {
            return false;
        }
        if (this.getAdaptiveEnabled() != that.getAdaptiveEnabled()) {
            return false;
        }
        if (this.getSmallPacketDelayMs() != that.getSmallPacketDelayMs()) {
            return false;
        }
        if (this.getLargePacketDelayMs() != that.getLargePacketDelayMs()) {
            return false;
        }
        if (this.getSmallPacketSize() != that.getSmallPacketSize()) {
            return false;
        }
        if (this.getLargePacketSize() != that.getLargePacketSize()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes every field in the same order as equals. The double becomes a Double, which is
        // hashed from its bit pattern.
        return java.util.Arrays.hashCode(new Object[] {  getEnabled(), getMinDelayMs(), getMaxDelayMs(), getBurstThreshold(), getBurstDelayMs(), getJitterPercent(), getAdaptiveEnabled(), getSmallPacketDelayMs(), getLargePacketDelayMs(), getSmallPacketSize(), getLargePacketSize() });
    }
    
    /**
     * Prints each field as Name:value followed by a comma, reading each one natively at the time
     * of the call.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TimingConfig").append("{");
        b.append("Enabled:").append(getEnabled()).append(",");
        b.append("MinDelayMs:").append(getMinDelayMs()).append(",");
        b.append("MaxDelayMs:").append(getMaxDelayMs()).append(",");
        b.append("BurstThreshold:").append(getBurstThreshold()).append(",");
        b.append("BurstDelayMs:").append(getBurstDelayMs()).append(",");
        b.append("JitterPercent:").append(getJitterPercent()).append(",");
        b.append("AdaptiveEnabled:").append(getAdaptiveEnabled()).append(",");
        b.append("SmallPacketDelayMs:").append(getSmallPacketDelayMs()).append(",");
        b.append("LargePacketDelayMs:").append(getLargePacketDelayMs()).append(",");
        b.append("SmallPacketSize:").append(getSmallPacketSize()).append(",");
        b.append("LargePacketSize:").append(getLargePacketSize()).append(",");
        return b.append("}").toString();
    }
    

}
