package talsara;

import go.Seq;

import java.util.Arrays;

// EnhancedMimicryConfig is an extended mimicry config for mobile
public final class EnhancedMimicryConfig implements Seq.Proxy {
    static { Talsara.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a Go object that already exists under refnum and registers it with Seq.
     */
    public EnhancedMimicryConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a new Go object through __New. Both nested configs start as whatever Go
     * initialises them to.
     */
    public EnhancedMimicryConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native WebSocketConfig getWebSocket();
    
    public final native void setWebSocket(WebSocketConfig v);
    
    public final native GRPCConfig getGRPC();
    
    public final native void setGRPC(GRPCConfig v);
    
    /**
     * Nested configs print through their own toString, or as "null" when unset.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EnhancedMimicryConfig").append("{");
        b.append("WebSocket:").append(getWebSocket()).append(",");
        b.append("GRPC:").append(getGRPC()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Delegates to the nested configs' hashCode, matching the value-based equals below.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getWebSocket(), getGRPC()});
    }
    
    /**
     * Null-safe value comparison of both nested configs. Null only equals null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof EnhancedMimicryConfig)) {
            return false;
        }
        EnhancedMimicryConfig that = (EnhancedMimicryConfig)o;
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
