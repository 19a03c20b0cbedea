package talsara;

import go.Seq;

// ObfuscationConfig holds all obfuscation settings.
public final class ObfuscationConfig implements Seq.Proxy
{
	static { Talsara.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public ObfuscationConfig(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	public ObfuscationConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	// Enabled globally enables/disables obfuscation.
	public final native boolean getEnabled();
	/**
	 * Nothing is cached in Java, so later reads, including equals and hashCode, see the new value.
	 */
	public final native void setEnabled(boolean v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ObfuscationConfig").append("{");
		b.append("Enabled:").append(getEnabled()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof ObfuscationConfig)) {
			return false;
		}
		ObfuscationConfig that = (ObfuscationConfig)o;
		if(this.getEnabled() != that.getEnabled()) {
			return false;
		}
		return true;
	}

    @Override public int hashCode() {
		// Boolean.hashCode gives 1231 for true and 1237 for false, so the result is 31+1231 = 1262
		// when enabled and 31+1237 = 1268 when disabled.
		return java.util.Arrays.hashCode(new Object[] {getEnabled()});
	}

}
