package talsara;

import go.Seq;

// ProbeResistance is the main probe resistance manager.
public final class ProbeResistance implements Seq.Proxy
{
	static { Talsara.touch(); }

	/**
	 * Handle to the Go-side manager. Connection and ban state is held there for the ip string
	 * passed to each method.
	 */
	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	// NewProbeResistance creates a new probe resistance manager.
	public ProbeResistance(ProbeResistanceConfig config) { this.refnum = __NewProbeResistance(config); Seq.trackGoRef(refnum, this); }

	/**
	 * Wraps a manager the Go side already holds.
	 */
	public ProbeResistance(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	/**
	 * Builds the Go-side manager from config and returns the handle that the constructor
	 * registers.
	 */
	private static native int __NewProbeResistance(ProbeResistanceConfig config);


	// IsEnabled returns whether probe resistance is enabled.
	public native boolean isEnabled();

	public native void releaseConnection(String ip);

	/**
	 * Each call asks the Go side afresh, so the answer can change after unbanIP.
	 */
	public native boolean isBanned(String ip);

	public native void unbanIP(String ip);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ProbeResistance").append("{");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof ProbeResistance)) {
			return false;
		}
		ProbeResistance that = (ProbeResistance)o;
		return true;
	}

    @Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {});
	}

}
