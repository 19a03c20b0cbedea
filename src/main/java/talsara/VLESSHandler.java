/*
 * Wraps a native handler built from a Config. It exposes one call that takes a byte array and
 * returns a VLESSUDPPacket, and one that takes a packet and returns bytes. The Java side keeps
 * only the handle. equals and hashCode read no state, so every instance is equal to every other
 * and hashes to 1.
 */
package talsara;

import go.Seq;

public final class VLESSHandler implements Seq.Proxy {
    static { Talsara.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    public VLESSHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates the native handler from config and returns its handle; the constructor registers
     * this proxy with Seq under it.
     */
    private static native int __NewVLESSHandler(Config config);
    public VLESSHandler(Config config) {
      this.refnum = __NewVLESSHandler(config);
      Seq.trackGoRef(this.refnum, this);
    }
    
    
    /**
     * Returns a new VLESSUDPPacket proxy built natively from data.
     */
    public native VLESSUDPPacket decodeUDPPacket(byte[] data);
    
    public native byte[] encodeUDPPacket(VLESSUDPPacket packet);
    
    
    /**
     * No fields are compared, so any two VLESSHandler instances are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof VLESSHandler)) {
            return false;
        }
        VLESSHandler that = (VLESSHandler)o;
        
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] { });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("VLESSHandler").append("{");
        return b.append("}").toString();
    }
    

}
