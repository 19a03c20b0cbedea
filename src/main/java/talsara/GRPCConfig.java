package talsara;

import go.Seq;

import java.util.Arrays;

// GRPCConfig is a GRPC (gRPC HTTP/2 mimicry) configuration
public final class GRPCConfig implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * Handle of the Go-side object. Each accessor calls into Go.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a Go object that already exists under refnum and registers it with Seq.
     */
    public GRPCConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a new Go object through __New and registers it.
     */
    public GRPCConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native String getServiceName();
    
    public final native void setServiceName(String v);
    
    public final native String getMethodName();
    
    public final native void setMethodName(String v);
    
    public final native String getAuthority();
    
    public final native void setAuthority(String v);
    
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GRPCConfig").append("{");
        b.append("ServiceName:").append(getServiceName()).append(",");
        b.append("MethodName:").append(getMethodName()).append(",");
        b.append("Authority:").append(getAuthority()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Hashes the same three strings that equals compares. A null field hashes as 0 inside
     * Arrays.hashCode.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getServiceName(), getMethodName(), getAuthority()});
    }
    
    /**
     * Null-safe string comparison of all three fields. Two nulls count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GRPCConfig)) {
            return false;
        }
        GRPCConfig that = (GRPCConfig)o;
        String thisServiceName = this.getServiceName();
        String thatServiceName = that.getServiceName();
        if (thisServiceName == null) { if (thatServiceName != null) { return false; }}
        else if (!thisServiceName.equals(thatServiceName)) { return false; }
        String thisMethodName = this.getMethodName();
        String thatMethodName = that.getMethodName();
        if (thisMethodName == null) { if (thatMethodName != null) { return false; }}
        else if (!thisMethodName.equals(thatMethodName)) { return false; }
        String thisAuthority = this.getAuthority();
        String thatAuthority = that.getAuthority();
        if (thisAuthority == null) { if (thatAuthority != null) { return false; }}
        else if (!thisAuthority.equals(thatAuthority)) { return false; }
        return true;
    }
    
    private static native int __New();
}
