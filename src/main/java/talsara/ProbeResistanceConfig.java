package talsara;

import go.Seq;

// ProbeResistanceConfig holds probe resistance settings.
public final class ProbeResistanceConfig implements Seq.Proxy
{
	static { Talsara.touch(); }

	/**
	 * Handle to the Go-side settings. All ten values are read and written through it.
	 */
	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public ProbeResistanceConfig(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	/**
	 * Allocates a fresh Go-side config. Pass it to newProbeResistance or to the ProbeResistance
	 * constructor.
	 */
	public ProbeResistanceConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	// Enabled enables probe resistance.
	public final native boolean getEnabled();
	public final native void setEnabled(boolean v);

	// FakeTLSErrors responds with fake TLS alerts instead of connection reset.
	public final native boolean getFakeTLSErrors();
	public final native void setFakeTLSErrors(boolean v);

	// SilentDrop silently drops invalid connections (no response at all).
	public final native boolean getSilentDrop();
	public final native void setSilentDrop(boolean v);

	// RateLimiting enables connection rate limiting.
	public final native boolean getRateLimiting();
	public final native void setRateLimiting(boolean v);

	// MaxConnPerIP is the maximum connections per IP before blocking.
	public final native long getMaxConnPerIP();
	/**
	 * The limit is a long, and this wrapper does no range check on it.
	 */
	public final native void setMaxConnPerIP(long v);

	// ProbeDelayMs is the delay before responding to invalid clients.
	public final native long getProbeDelayMs();
	/**
	 * Units differ: this delay is in milliseconds, while the ban duration and nonce window are in
	 * seconds.
	 */
	public final native void setProbeDelayMs(long v);

	// EnableBanning enables automatic IP banning for repeat offenders.
	public final native boolean getEnableBanning();
	public final native void setEnableBanning(boolean v);

	// BanDurationSec is how long to ban an IP in seconds.
	public final native long getBanDurationSec();
	/**
	 * Seconds, so a five-minute ban is 300, not 300000.
	 */
	public final native void setBanDurationSec(long v);

	// EnableReplayProtection enables nonce-based replay attack protection.
	public final native boolean getEnableReplayProtection();
	public final native void setEnableReplayProtection(boolean v);

	// NonceWindowSec is the nonce window in seconds.
	public final native long getNonceWindowSec();
	/**
	 * Also seconds, so a one-minute window is 60.
	 */
	public final native void setNonceWindowSec(long v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		// Prints all ten fields in declaration order, each followed by a comma.
		StringBuilder b = new StringBuilder();
		b.append("ProbeResistanceConfig").append("{");
		b.append("Enabled:").append(getEnabled()).append(",");
		b.append("FakeTLSErrors:").append(getFakeTLSErrors()).append(",");
		b.append("SilentDrop:").append(getSilentDrop()).append(",");
		b.append("RateLimiting:").append(getRateLimiting()).append(",");
		b.append("MaxConnPerIP:").append(getMaxConnPerIP()).append(",");
		b.append("ProbeDelayMs:").append(getProbeDelayMs()).append(",");
		b.append("EnableBanning:").append(getEnableBanning()).append(",");
		b.append("BanDurationSec:").append(getBanDurationSec()).append(",");
		b.append("EnableReplayProtection:").append(getEnableReplayProtection()).append(",");
		b.append("NonceWindowSec:").append(getNonceWindowSec()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof ProbeResistanceConfig)) {
			return false;
		}
		ProbeResistanceConfig that = (ProbeResistanceConfig)o;
		// All ten fields must match. The flags compare as booleans and the limits as longs.
		if(this.getEnabled() != that.getEnabled()) {
			return false;
		}
		if(this.getFakeTLSErrors() != that.getFakeTLSErrors()) {
			return false;
		}
		if(this.getSilentDrop() != that.getSilentDrop()) {
			return false;
		}
		if(this.getRateLimiting() != that.getRateLimiting()) {
			return false;
		}
		if(this.getMaxConnPerIP() != that.getMaxConnPerIP()) {
			return false;
		}
		if(this.getProbeDelayMs() != that.getProbeDelayMs()) {
			return false;
		}
		if(this.getEnableBanning() != that.getEnableBanning()) {
			return false;
		}
		if(this.getBanDurationSec() != that.getBanDurationSec()) {
			return false;
		}
		if(this.getEnableReplayProtection() != that.getEnableReplayProtection()) {
			return false;
		}
		if(this.getNonceWindowSec() != that.getNonceWindowSec()) {
			return false;
		}
		return true;
	}

    @Override public int hashCode() {
		// Uses the same ten fields in the same order as equals, read live. Mutating a config held
		// as a hash map key changes its hash.
		return java.util.Arrays.hashCode(new Object[] {getEnabled(), getFakeTLSErrors(), getSilentDrop(), getRateLimiting(), getMaxConnPerIP(), getProbeDelayMs(), getEnableBanning(), getBanDurationSec(), getEnableReplayProtection(), getNonceWindowSec()});
	}

}
