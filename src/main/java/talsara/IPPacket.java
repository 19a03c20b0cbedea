package talsara;

import go.Seq;

import java.util.Arrays;

// IPPacket mirrors the Go IPPacket struct for TUN device packet handling
public final class IPPacket implements Seq.Proxy {
    static { Talsara.touch(); }
    
    private final int refnum;
    
    /**
     * Records one more reference with Seq and returns the unchanged refnum.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a Go packet that already exists under refnum and registers it with Seq.
     */
    public IPPacket(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates an empty Go packet through __New. Its fields hold whatever Go initialises them to
     * until set.
     */
    public IPPacket() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    // Version is IP version (4 or 6)
    public final native long getVersion();
    // Version is IP version (4 or 6)
    public final native void setVersion(long v);
    
    // HeaderLen is the IP header length in bytes
    public final native long getHeaderLen();
    // HeaderLen is the IP header length in bytes
    public final native void setHeaderLen(long v);
    
    // TotalLen is the total packet length
    public final native long getTotalLen();
    // TotalLen is the total packet length
    public final native void setTotalLen(long v);
    
    // Protocol is the IP protocol number (6=TCP, 17=UDP, 1=ICMP)
    public final native long getProtocol();
    // Protocol is the IP protocol number (6=TCP, 17=UDP, 1=ICMP)
    public final native void setProtocol(long v);
    
    // Payload is the packet payload (after IP+transport headers)
    public final native byte[] getPayload();
    // Payload is the packet payload (after IP+transport headers)
    public final native void setPayload(byte[] v);
    
    // RawData is the original packet bytes
    public final native byte[] getRawData();
    // RawData is the original packet bytes
    public final native void setRawData(byte[] v);
    
    // IsTCP returns true if this is a TCP packet
    public native boolean isTCP();
    
    // IsUDP returns true if this is a UDP packet
    public native boolean isUDP();
    
    // IsICMP returns true if this is an ICMP packet
    public native boolean isICMP();
    
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("IPPacket").append("{");
        b.append("Version:").append(getVersion()).append(",");
        b.append("HeaderLen:").append(getHeaderLen()).append(",");
        b.append("TotalLen:").append(getTotalLen()).append(",");
        b.append("Protocol:").append(getProtocol()).append(",");
        b.append("Payload:").append(getPayload()).append(",");
        b.append("RawData:").append(getRawData()).append(",");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        // byte arrays are hashed by content to stay consistent with equals
        return Arrays.deepHashCode(new Object[] {getVersion(), getHeaderLen(), getTotalLen(), getProtocol(), getPayload(), getRawData()});
    }
    
    /**
     * The four numeric fields are checked first, so packets with differing headers are rejected
     * before either byte array is copied out of Go.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof IPPacket)) {
            return false;
        }
        IPPacket that = (IPPacket)o;
        if (this.getVersion()!=that.getVersion()) { return false; }
        if (this.getHeaderLen()!=that.getHeaderLen()) { return false; }
        if (this.getTotalLen()!=that.getTotalLen()) { return false; }
        if (this.getProtocol()!=that.getProtocol()) { return false; }
        // Arrays are compared by content with Arrays.equals. A null array only equals null, and an
        // empty array does not equal null.
        byte[] thisPayload = this.getPayload();
        byte[] thatPayload = that.getPayload();
        if (thisPayload == null) { if (thatPayload != null) { return false; }}
        else if (!Arrays.equals(thisPayload, thatPayload)) { return false; }
        byte[] thisRawData = this.getRawData();
        byte[] thatRawData = that.getRawData();
        if (thisRawData == null) { if (thatRawData != null) { return false; }}
        else if (!Arrays.equals(thisRawData, thatRawData)) { return false; }
        return true;
    }
    
    // Constructor for Go-allocated objects
    private static native int __New();
}
