/*
 * Holds WebSocket settings in a native object reached through a handle: a path, a host, a
 * frame-masking switch, a subprotocol, a long ping interval and a compression switch. Setters
 * write to the native object and getters read from it. equals, hashCode and toString read all six
 * fields on every call, so they reflect the most recent setter call.
 */
package talsara;

import go.Seq;

public final class WebSocketConfig implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * The handle for the native config. It is final, so each proxy refers to a single native
     * object.
     */
    private final int refnum;
    
    /**
     * Increments the native reference count and returns the handle for use on the native side.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Adopts an existing native WebSocketConfig by handle.
     */
    public WebSocketConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // public WebSocketConfig()
    public WebSocketConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    /**
     * Creates a new native WebSocketConfig for the no-argument constructor and returns its handle.
     */
    private static native int __New();
    
    
    // public Path
    public final native String getPath();
    public final native void setPath(String v);
    
    // public Host
    public final native String getHost();
    public final native void setHost(String v);
    
    // public MaskFrames
    public final native boolean getMaskFrames();
    public final native void setMaskFrames(boolean v);
    
    // public SubProtocol
    public final native String getSubProtocol();
    public final native void setSubProtocol(String v);
    
    // public PingInterval
    public final native long getPingInterval();
    public final native void setPingInterval(long v);
    
    // public CompressionEnabled
    public final native boolean getCompressionEnabled();
    public final native void setCompressionEnabled(boolean v);
    
    
    /**
     * Compares the six fields in declaration order and returns false at the first difference.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WebSocketConfig)) {
            return false;
        }
        WebSocketConfig that = (WebSocketConfig)o;
        
        String thisPath = this.getPath();
        String thatPath = that.getPath();
        // Null-aware: a null path equals only a null path, and otherwise String.equals decides.
        if (thisPath == null ? thatPath != null : !thisPath.equals(thatPath)) {
            return false;
        }
        String thisHost = this.getHost();
        String thatHost = that.getHost();
        if (thisHost == null ? thatHost != null : !thisHost.equals(thatHost)) {
            return false;
        }
        if (this.getMaskFrames() != that.getMaskFrames()) {
            return false;
        }
        String thisSubProtocol = this.getSubProtocol();
        String thatSubProtocol = that.getSubProtocol();
        if (thisSubProtocol == null ? thatSubProtocol != null : !thisSubProtocol.equals(thatSubProtocol)) {
            return false;
        }
        // The ping interval is a long compared by value, and the two switches are booleans
        // compared the same way.
        if (this.getPingInterval() != that.getPingInterval()) {
            return false;
        }
        if (this.getCompressionEnabled() != that.getCompressionEnabled()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes the same six fields used by equals, so equal configs hash the same. The hash
        // changes after any setter call.
        return java.util.Arrays.hashCode(new Object[] {  getPath(), getHost(), getMaskFrames(), getSubProtocol(), getPingInterval(), getCompressionEnabled() });
    }
    
    /**
     * Writes each field as Name:value followed by a comma; null strings print as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WebSocketConfig").append("{");
        b.append("Path:").append(getPath()).append(",");
        b.append("Host:").append(getHost()).append(",");
        b.append("MaskFrames:").append(getMaskFrames()).append(",");
        b.append("SubProtocol:").append(getSubProtocol()).append(",");
        b.append("PingInterval:").append(getPingInterval()).append(",");
        b.append("CompressionEnabled:").append(getCompressionEnabled()).append(",");
        return b.append("}").toString();
    }
    

}
