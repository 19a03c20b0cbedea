/*
 * Exposes a Go-side counter of junk packets sent; each read crosses into Go, so toString, equals
 * and hashCode reflect the counter at the moment they run.
 */
package talsara;

import go.Seq;

public final class ObfuscationStats implements Seq.Proxy
{
	static { Talsara.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public ObfuscationStats(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	public ObfuscationStats() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	public final native long getJunkPacketsSent();
	public final native void setJunkPacketsSent(long v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ObfuscationStats").append("{");
		b.append("JunkPacketsSent:").append(getJunkPacketsSent()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof ObfuscationStats)) {
			return false;
		}
		ObfuscationStats that = (ObfuscationStats)o;
		if(this.getJunkPacketsSent() != that.getJunkPacketsSent()) {
			return false;
		}
		return true;
	}

    @Override public int hashCode() {
		// With one Long element the result is 31*1 + Long.hashCode(v), so a count of 0 hashes to
		// 31 and 5 to 36.
		return java.util.Arrays.hashCode(new Object[] {getJunkPacketsSent()});
	}

}
