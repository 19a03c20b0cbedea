/*
 * Wraps a Go-side IP tracking record so Java can read and write its connection counts, ban flag
 * and probe count. Every accessor is a native call into Go and the Java object holds only a
 * reference number, so toString, equals and hashCode read live Go values each time.
 */
package talsara;

import go.Seq;

// IPRecord represents tracking data for an IP address.
public final class IPRecord implements Seq.Proxy
{
	static { Talsara.touch(); }

	/**
	 * Go reference number for the wrapped record, fixed by a constructor and registered with Seq
	 * there.
	 */
	private final int refnum;

	/**
	 * Adds to the Go-side count for this reference before it is passed back to Go, then returns
	 * the number to pass.
	 */
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public IPRecord(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	public IPRecord() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	public final native long getActiveConns();
	public final native void setActiveConns(long v);

	public final native long getTotalConns();
	public final native void setTotalConns(long v);

	public final native boolean getBanned();
	public final native void setBanned(boolean v);

	// getProbeCount returns the probe count.
	public final native long getProbeCount();
	// setProbeCount sets the probe count.
	public final native void setProbeCount(long v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("IPRecord").append("{");
		b.append("ActiveConns:").append(getActiveConns()).append(",");
		b.append("TotalConns:").append(getTotalConns()).append(",");
		b.append("Banned:").append(getBanned()).append(",");
		b.append("ProbeCount:").append(getProbeCount()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof IPRecord)) {
			return false;
		}
		IPRecord that = (IPRecord)o;
		if(this.getActiveConns() != that.getActiveConns()) {
			return false;
		}
		if(this.getTotalConns() != that.getTotalConns()) {
			return false;
		}
		if(this.getBanned() != that.getBanned()) {
			return false;
		}
		if(this.getProbeCount() != that.getProbeCount()) {
			return false;
		}
		return true;
	}

    /**
     * Because values are read live, a setter call changes the hash, so a record used as a hash key
     * must not be modified while stored.
     */
    @Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {getActiveConns(), getTotalConns(), getBanned(), getProbeCount()});
	}

}
