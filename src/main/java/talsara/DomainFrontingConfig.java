package talsara;

import go.Seq;

import java.util.Arrays;

// DomainFrontingConfig configures domain fronting / meek mode
// When enabled, traffic goes to front domain, forwarded to actual server
public final class DomainFrontingConfig implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * Handle of the Go-side object. Every native accessor reads or writes that object, so no field
     * value is held in Java.
     */
    private final int refnum;
    
    /**
     * Records one more reference with Seq, then returns the same refnum. The refnum itself never
     * changes.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a Go object that already exists under refnum and registers this wrapper with Seq.
     */
    public DomainFrontingConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Gets a fresh Go object from __New, then registers it the same way as the wrapping
     * constructor.
     */
    public DomainFrontingConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    // Enabled enables domain fronting
    public final native boolean getEnabled();
    // Enabled enables domain fronting
    public final native void setEnabled(boolean v);
    
    // FrontDomain is the domain seen by network (e.g. cloudfront.net, azureedge.net)
    public final native String getFrontDomain();
    // FrontDomain is the domain seen by network (e.g. cloudfront.net, azureedge.net)
    public final native void setFrontDomain(String v);
    
    // HostHeader is the actual host for routing behind CDN
    public final native String getHostHeader();
    // HostHeader is the actual host for routing behind CDN
    public final native void setHostHeader(String v);
    
    // EdgePort is the port to connect to
    public final native long getEdgePort();
    // EdgePort is the port to connect to
    public final native void setEdgePort(long v);
    
    // TLSSkipVerify skips TLS certificate verification
    public final native boolean getTLSSkipVerify();
    // TLSSkipVerify skips TLS certificate verification
    public final native void setTLSSkipVerify(boolean v);
    
    // CustomSNI overrides SNI (for SNI fronting)
    public final native String getCustomSNI();
    // CustomSNI overrides SNI (for SNI fronting)
    public final native void setCustomSNI(String v);
    
    // UseHTTP2 for HTTP/2 CDNs
    public final native boolean getUseHTTP2();
    // UseHTTP2 for HTTP/2 CDNs
    public final native void setUseHTTP2(boolean v);
    
    // ConnectTimeout is the connection timeout
    public final native long getConnectTimeout();
    // ConnectTimeout is the connection timeout
    public final native void setConnectTimeout(long v);
    
    /**
     * Each getter calls into Go, so the text shows the values at call time. Every field gets a
     * trailing comma, the last one too, e.g. "...,ConnectTimeout:0,}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DomainFrontingConfig").append("{");
        b.append("Enabled:").append(getEnabled()).append(",");
        b.append("FrontDomain:").append(getFrontDomain()).append(",");
        b.append("HostHeader:").append(getHostHeader()).append(",");
        b.append("EdgePort:").append(getEdgePort()).append(",");
        b.append("TLSSkipVerify:").append(getTLSSkipVerify()).append(",");
        b.append("CustomSNI:").append(getCustomSNI()).append(",");
        b.append("UseHTTP2:").append(getUseHTTP2()).append(",");
        b.append("ConnectTimeout:").append(getConnectTimeout()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Boxes the same eight fields that equals compares. Keep the two lists in step, or equal
     * configs could hash differently.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getEnabled(), getFrontDomain(), getHostHeader(), getEdgePort(), getTLSSkipVerify(), getCustomSNI(), getUseHTTP2(), getConnectTimeout()});
    }
    
    /**
     * Wrappers of two different Go objects count as equal when all field values match. String
     * fields are null-safe, so two nulls are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DomainFrontingConfig)) {
            return false;
        }
        DomainFrontingConfig that = (DomainFrontingConfig)o;
        if (this.getEnabled()!=that.getEnabled()) { return false; }
        String thisFrontDomain = this.getFrontDomain();
        String thatFrontDomain = that.getFrontDomain();
        if (thisFrontDomain == null) { if (thatFrontDomain != null) { return false; }}
        else if (!thisFrontDomain.equals(thatFrontDomain)) { return false; }
        String thisHostHeader = this.getHostHeader();
        String thatHostHeader = that.getHostHeader();
        if (thisHostHeader == null) { if (thatHostHeader != null) { return false; }}
        else if (!thisHostHeader.equals(thatHostHeader)) { return false; }
        if (this.getEdgePort()!=that.getEdgePort()) { return false; }
        if (this.getTLSSkipVerify()!=that.getTLSSkipVerify()) { return false; }
        String thisCustomSNI = this.getCustomSNI();
        String thatCustomSNI = that.getCustomSNI();
        if (thisCustomSNI == null) { if (thatCustomSNI != null) { return false; }}
        else if (!thisCustomSNI.equals(thatCustomSNI)) { return false; }
        if (this.getUseHTTP2()!=that.getUseHTTP2()) { return false; }
        if (this.getConnectTimeout()!=that.getConnectTimeout()) { return false; }
        return true;
    }
    
    private static native int __New();
}
