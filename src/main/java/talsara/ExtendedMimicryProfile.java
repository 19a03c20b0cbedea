package talsara;

import go.Seq;

import java.util.Arrays;

// ExtendedMimicryProfile is a complete mimicry profile
public final class ExtendedMimicryProfile implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * Handle of the Go-side profile. Accessors read it live on each call.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing Go object under refnum and registers it with Seq.
     */
    public ExtendedMimicryProfile(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a new Go profile through __New and registers it.
     */
    public ExtendedMimicryProfile() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native String getName();
    
    public final native void setName(String v);
    
    public final native String getSNI();
    
    public final native void setSNI(String v);
    
    public final native String getHost();
    
    public final native void setHost(String v);
    
    public final native String getPath();
    
    public final native void setPath(String v);
    
    public final native String getFingerprint();
    
    public final native void setFingerprint(String v);
    
    // Mimicry-specific configs
    public final native WebSocketConfig getWebSocket();
    
    public final native void setWebSocket(WebSocketConfig v);
    
    public final native GRPCConfig getGRPC();
    
    public final native void setGRPC(GRPCConfig v);
    
    /**
     * Prints the five strings, then both nested configs through their own toString. Each value is
     * followed by a comma, e.g. "Name:x,...,GRPC:null,}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ExtendedMimicryProfile").append("{");
        b.append("Name:").append(getName()).append(",");
        b.append("SNI:").append(getSNI()).append(",");
        b.append("Host:").append(getHost()).append(",");
        b.append("Path:").append(getPath()).append(",");
        b.append("Fingerprint:").append(getFingerprint()).append(",");
        b.append("WebSocket:").append(getWebSocket()).append(",");
        b.append("GRPC:").append(getGRPC()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Uses the same seven fields, in the same order, as equals. Keep them aligned when adding a
     * field.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getName(), getSNI(), getHost(), getPath(), getFingerprint(), getWebSocket(), getGRPC()});
    }
    
    /**
     * The string fields are checked first, so the nested configs are only fetched from Go and
     * compared once all five strings match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ExtendedMimicryProfile)) {
            return false;
        }
        ExtendedMimicryProfile that = (ExtendedMimicryProfile)o;
        String thisName = this.getName();
        String thatName = that.getName();
        if (thisName == null) { if (thatName != null) { return false; }}
        else if (!thisName.equals(thatName)) { return false; }
        String thisSNI = this.getSNI();
        String thatSNI = that.getSNI();
        if (thisSNI == null) { if (thatSNI != null) { return false; }}
        else if (!thisSNI.equals(thatSNI)) { return false; }
        String thisHost = this.getHost();
        String thatHost = that.getHost();
        if (thisHost == null) { if (thatHost != null) { return false; }}
        else if (!thisHost.equals(thatHost)) { return false; }
        String thisPath = this.getPath();
        String thatPath = that.getPath();
        if (thisPath == null) { if (thatPath != null) { return false; }}
        else if (!thisPath.equals(thatPath)) { return false; }
        String thisFingerprint = this.getFingerprint();
        String thatFingerprint = that.getFingerprint();
        if (thisFingerprint == null) { if (thatFingerprint != null) { return false; }}
        else if (!thisFingerprint.equals(thatFingerprint)) { return false; }
        // Nested configs are compared by contents through their own equals. Null only matches
        // null.
        WebSocketConfig thisWebSocket = this.getWebSocket();
        WebSocketConfig thatWebSocket = that.getWebSocket();
        if (thisWebSocket == null) { if (thatWebSocket != null) { return false; }}
        else if (!thisWebSocket.equals(thatWebSocket)) { return false; }
        GRPCConfig thisGRPC = this.getGRPC();
        GRPCConfig thatGRPC = that.getGRPC();
        if (thisGRPC == null) { if (thatGRPC != null) { return false; }}
        else if (!thisGRPC.equals(thatGRPC)) { return false; }
        return true;
    }
    
    private static native int __New();
}
