/*
 * Pairs a nonce string with a hex UUID string held on the Go side, read and written through native
 * accessors.
 */
package talsara;

import go.Seq;

// NonceRecord holds a nonce and the UUID in hex form.
public final class NonceRecord implements Seq.Proxy
{
	static { Talsara.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Adopts a reference number issued by Go; the no-argument constructor instead asks Go for a
	 * new record through __New.
	 */
	public NonceRecord(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	public NonceRecord() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	public final native String getNonce();
	public final native void setNonce(String v);

	public final native String getUUIDHex();
	public final native void setUUIDHex(String v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("NonceRecord").append("{");
		b.append("Nonce:").append(getNonce()).append(",");
		b.append("UUIDHex:").append(getUUIDHex()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof NonceRecord)) {
			return false;
		}
		NonceRecord that = (NonceRecord)o;
		// Both null counts as a match; otherwise String.equals decides.
		if(this.getNonce() == null) {
			if (that.getNonce() != null) {
				return false;
			}
		} else if (!getNonce().equals(that.getNonce())) {
			return false;
		}
		if(this.getUUIDHex() == null) {
			if (that.getUUIDHex() != null) {
				return false;
			}
		} else if (!getUUIDHex().equals(that.getUUIDHex())) {
			return false;
		}
		return true;
	}

    @Override public int hashCode() {
		// Arrays.hashCode starts at 1 and folds each element as 31*h + elementHash, with null as
		// 0, so two null fields give 31*(31*1+0)+0 = 961.
		return java.util.Arrays.hashCode(new Object[] {getNonce(), getUUIDHex()});
	}

}
