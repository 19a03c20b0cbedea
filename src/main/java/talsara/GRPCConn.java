package talsara;

import go.Seq;

import java.util.Arrays;

// GRPCConn wraps a gRPC connection as net.Conn
public final class GRPCConn implements Seq.Proxy {
    static { Talsara.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing Go connection under refnum. Java offers no way to create one.
     */
    public GRPCConn(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // We have no constructor.
    
    public native long read(byte[] b);
    
    public native long write(byte[] b);
    
    public native void close();
    
    /**
     * No fields are exposed, so this always returns "GRPCConn{}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GRPCConn").append("{");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GRPCConn)) {
            return false;
        }
        GRPCConn that = (GRPCConn)o;
        return true;
    }
}
