package talsara;

import go.Seq;

// JunkConfig holds junk packet obfuscation settings.
public final class JunkConfig implements Seq.Proxy
{
	static { Talsara.touch(); }

	/**
	 * Handle to the Go-side settings. The values live there, not in this object.
	 */
	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public JunkConfig(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	/**
	 * Allocates a fresh Go-side JunkConfig and registers this wrapper so it stays alive while
	 * reachable.
	 */
	public JunkConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	// Count is the number of junk packets to send.
	public final native long getCount();
	public final native void setCount(long v);

	// Min is the minimum payload size in bytes for junk packets.
	public final native long getMin();
	public final native void setMin(long v);

	// Max is the maximum payload size in bytes for junk packets.
	public final native long getMax();
	public final native void setMax(long v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		// With Count 3, Min 10 and Max 50 this gives "JunkConfig{Count:3,Min:10,Max:50,}",
		// trailing comma included.
		StringBuilder b = new StringBuilder();
		b.append("JunkConfig").append("{");
		b.append("Count:").append(getCount()).append(",");
		b.append("Min:").append(getMin()).append(",");
		b.append("Max:").append(getMax()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof JunkConfig)) {
			return false;
		}
		JunkConfig that = (JunkConfig)o;
		if(this.getCount() != that.getCount()) {
			return false;
		}
		if(this.getMin() != that.getMin()) {
			return false;
		}
		if(this.getMax() != that.getMax()) {
			return false;
		}
		return true;
	}

    /**
     * Uses the same three fields as equals, read live on each call.
     */
    @Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {getCount(), getMin(), getMax()});
	}

}
