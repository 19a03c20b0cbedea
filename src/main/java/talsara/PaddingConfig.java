package talsara;

import go.Seq;

// PaddingConfig holds protocol field padding settings (S1-S4).
public final class PaddingConfig implements Seq.Proxy
{
	static { Talsara.touch(); }

	/**
	 * Handle to the Go-side padding settings S1 to S4.
	 */
	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public PaddingConfig(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	public PaddingConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	// S1 is the handshake padding in bytes.
	public final native long getS1();
	/**
	 * Setters accept any long. This wrapper makes no range check on the padding sizes.
	 */
	public final native void setS1(long v);

	// S2 is the response padding in bytes.
	public final native long getS2();
	public final native void setS2(long v);

	// S3 is the cookie padding in bytes.
	public final native long getS3();
	public final native void setS3(long v);

	// S4 is the data transport padding in bytes.
	public final native long getS4();
	public final native void setS4(long v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("PaddingConfig").append("{");
		// With S1 16, S2 32, S3 0 and S4 8 this gives "PaddingConfig{S1:16,S2:32,S3:0,S4:8,}".
		b.append("S1:").append(getS1()).append(",");
		b.append("S2:").append(getS2()).append(",");
		b.append("S3:").append(getS3()).append(",");
		b.append("S4:").append(getS4()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof PaddingConfig)) {
			return false;
		}
		PaddingConfig that = (PaddingConfig)o;
		// All four sizes must match for equality. hashCode uses the same four in the same order.
		if(this.getS1() != that.getS1()) {
			return false;
		}
		if(this.getS2() != that.getS2()) {
			return false;
		}
		if(this.getS3() != that.getS3()) {
			return false;
		}
		if(this.getS4() != that.getS4()) {
			return false;
		}
		return true;
	}

    @Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {getS1(), getS2(), getS3(), getS4()});
	}

}
