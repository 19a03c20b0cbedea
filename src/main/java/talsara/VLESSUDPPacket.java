/*
 * Pairs an address string with a byte-array payload, both stored natively behind a handle.
 * VLESSHandler returns these from decodeUDPPacket and accepts them in encodeUDPPacket. equals and
 * hashCode treat the payload by content, not by array identity.
 */
package talsara;

import go.Seq;

public final class VLESSUDPPacket implements Seq.Proxy {
    static { Talsara.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    public VLESSUDPPacket(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // public VLESSUDPPacket()
    public VLESSUDPPacket() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    /**
     * Allocates an empty native packet for the no-argument constructor and returns its handle.
     */
    private static native int __New();
    
    
    // public Address
    public final native String getAddress();
    public final native void setAddress(String v);
    
    // public Data
    public final native byte[] getData();
    public final native void setData(byte[] v);
    
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof VLESSUDPPacket)) {
            return false;
        }
        VLESSUDPPacket that = (VLESSUDPPacket)o;
        
        String thisAddress = this.getAddress();
        String thatAddress = that.getAddress();
        if (thisAddress == null ? thatAddress != null : !thisAddress.equals(thatAddress)) {
            return false;
        }
        byte[] thisData = this.getData();
        byte[] thatData = that.getData();
        // Arrays.equals compares the lengths and then each byte. Two null arrays are equal, while
        // null against an empty array is not.
        if (!java.util.Arrays.equals(thisData, thatData)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // deepHashCode hashes the byte array by its contents, which matches the content check in
        // equals. A plain hashCode would use the array's identity hash instead.
        return java.util.Arrays.deepHashCode(new Object[] {  getAddress(), getData() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("VLESSUDPPacket").append("{");
        b.append("Address:").append(getAddress()).append(",");
        b.append("Data:").append(getData()).append(",");
        return b.append("}").toString();
    }
    

}
