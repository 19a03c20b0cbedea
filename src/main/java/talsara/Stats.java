/*
 * Carries a long state code, a long uptime, a server address and an error message, all kept in a
 * native object behind a handle. Each getter and setter crosses into native code. equals and
 * hashCode read the same four fields, so they stay consistent with each other, but their results
 * follow later setter calls.
 */
package talsara;

import go.Seq;

public final class Stats implements Seq.Proxy {
    static { Talsara.touch(); }
    
    /**
     * The native handle. It is final, so a proxy always refers to one native object.
     */
    private final int refnum;
    
    /**
     * Increments the native reference count before returning the handle, so the object outlives
     * the hand-off.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Wraps an existing native Stats under the given handle.
     */
    public Stats(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // public Stats()
    public Stats() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    /**
     * Allocates a fresh native Stats for the no-argument constructor and returns its handle.
     */
    private static native int __New();
    
    
    // public State
    public final native long getState();
    public final native void setState(long v);
    
    // public Uptime
    public final native long getUptime();
    public final native void setUptime(long v);
    
    // public ServerAddress
    public final native String getServerAddress();
    public final native void setServerAddress(String v);
    
    // public ErrorMessage
    public final native String getErrorMessage();
    public final native void setErrorMessage(String v);
    
    
    /**
     * The two longs are compared first and the two strings after, and the method returns at the
     * first difference.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Stats)) {
            return false;
        }
        Stats that = (Stats)o;
        
        if (this.getState() != that.getState()) {
            return false;
        }
        if (this.getUptime() != that.getUptime()) {
            return false;
        }
        String thisServerAddress = this.getServerAddress();
        String thatServerAddress = that.getServerAddress();
        // A null address equals only another null address; for example, null against "" returns
        // false.
        if (thisServerAddress == null ? thatServerAddress != null : !thisServerAddress.equals(thatServerAddress)) {
            return false;
        }
        String thisErrorMessage = this.getErrorMessage();
        String thatErrorMessage = that.getErrorMessage();
        if (thisErrorMessage == null ? thatErrorMessage != null : !thisErrorMessage.equals(thatErrorMessage)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes the two longs together with the two strings; null strings hash as 0 inside
        // Arrays.hashCode.
        return java.util.Arrays.hashCode(new Object[] {  getState(), getUptime(), getServerAddress(), getErrorMessage() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Stats").append("{");
        b.append("State:").append(getState()).append(",");
        b.append("Uptime:").append(getUptime()).append(",");
        b.append("ServerAddress:").append(getServerAddress()).append(",");
        b.append("ErrorMessage:").append(getErrorMessage()).append(",");
        return b.append("}").toString();
    }
    

}
