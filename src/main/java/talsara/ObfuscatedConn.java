package talsara;

import go.Seq;

public final class ObfuscatedConn implements Seq.Proxy
{
	static { Talsara.touch(); }

	/**
	 * The only constructor takes an existing handle, so instances come from the Go side rather
	 * than being created here.
	 */
	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public ObfuscatedConn(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	public final native Obfuscator getObfuscator();
	public final native void setObfuscator(Obfuscator v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ObfuscatedConn").append("{");
		b.append("Obfuscator:").append(getObfuscator()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof ObfuscatedConn)) {
			return false;
		}
		ObfuscatedConn that = (ObfuscatedConn)o;
		if(this.getObfuscator() == null) {
			if (that.getObfuscator() != null) {
				return false;
			}
		} else if (!getObfuscator().equals(that.getObfuscator())) {
			return false;
		}
		return true;
	}

    @Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {getObfuscator()});
	}

}
