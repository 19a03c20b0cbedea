/*
 * Proxies a native connection that is read from and written to with byte arrays and then closed;
 * the Java object holds only a handle. equals, hashCode and toString read no state. Any two
 * instances are therefore equal and share the hash 1, which is what Arrays.hashCode returns for an
 * empty array.
 */
package talsara;

import go.Seq;

public final class RealityConn implements Seq.Proxy {
    static { Talsara.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Wraps a connection that already exists natively under this handle. There is no no-argument
     * constructor, so instances come only from existing handles.
     */
    public RealityConn(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    
    
   public native long  read(byte[] b);
    
    
   public native long  write(byte[] b);
    
   public native void close();
    
    
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RealityConn)) {
            return false;
        }
        RealityConn that = (RealityConn)o;
        
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] { });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RealityConn").append("{");
        return b.append("}").toString();
    }
    

}
