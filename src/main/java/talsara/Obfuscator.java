package talsara;

import go.Seq;

// Obfuscator implements AmneziaWG-style traffic obfuscation.
public final class Obfuscator implements Seq.Proxy
{
	static { Talsara.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	// NewObfuscator creates a new Obfuscator with the given configuration.
	public Obfuscator(ObfuscationConfig config) { this.refnum = __NewObfuscator(config); Seq.trackGoRef(refnum, this); }

	public Obfuscator(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	private static native int __NewObfuscator(ObfuscationConfig config);


	// IsEnabled returns whether obfuscation is enabled.
	public native boolean isEnabled();

	/**
	 * paddingSize is a long because that is the bridge's integer width, and this wrapper does no
	 * range check on it.
	 */
	public native byte[] obfuscatePacket(byte[] data, long paddingSize);

	public native byte[] deobfuscatePacket(byte[] data);

	public native boolean isJunkPacket(byte[] data);

	public native void reset();

	public native ObfuscationConfig getConfig();

	public native String getConfigJSON();

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Obfuscator").append("{");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof Obfuscator)) {
			return false;
		}
		Obfuscator that = (Obfuscator)o;
		return true;
	}

    @Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {});
	}

}
