/*
 * Holds a named TLS mimicry profile made of SNI, host, path and fingerprint strings stored on the
 * Go side. Getters and setters are native calls, and toString, equals and hashCode read current Go
 * values, so their results follow later setter calls.
 */
package talsara;

import go.Seq;

// MimicryProfile configures TLS fingerprint mimicry.
public final class MimicryProfile implements Seq.Proxy
{
	static { Talsara.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public MimicryProfile(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	public MimicryProfile() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

	private static native int __New();


	public final native String getName();
	public final native void setName(String v);

	public final native String getSNI();
	public final native void setSNI(String v);

	public final native String getHost();
	public final native void setHost(String v);

	public final native String getPath();
	public final native void setPath(String v);

	public final native String getFingerprint();
	public final native void setFingerprint(String v);

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		// StringBuilder writes a null field as the text null, so a null Name and the name "null"
		// print alike though equals tells them apart; output keeps a trailing comma, e.g.
		// MimicryProfile{Name:x,SNI:y,Host:h,Path:p,Fingerprint:f,}.
		StringBuilder b = new StringBuilder();
		b.append("MimicryProfile").append("{");
		b.append("Name:").append(getName()).append(",");
		b.append("SNI:").append(getSNI()).append(",");
		b.append("Host:").append(getHost()).append(",");
		b.append("Path:").append(getPath()).append(",");
		b.append("Fingerprint:").append(getFingerprint()).append(",");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof MimicryProfile)) {
			return false;
		}
		MimicryProfile that = (MimicryProfile)o;
		// Each field compares null-safely: two nulls match, null against a value does not,
		// otherwise String.equals decides, and the first mismatch returns without reading later
		// fields.
		if(this.getName() == null) {
			if (that.getName() != null) {
				return false;
			}
		} else if (!getName().equals(that.getName())) {
			return false;
		}
		if(this.getSNI() == null) {
			if (that.getSNI() != null) {
				return false;
			}
		} else if (!getSNI().equals(that.getSNI())) {
			return false;
		}
		if(this.getHost() == null) {
			if (that.getHost() != null) {
				return false;
			}
		} else if (!getHost().equals(that.getHost())) {
			return false;
		}
		if(this.getPath() == null) {
			if (that.getPath() != null) {
				return false;
			}
		} else if (!getPath().equals(that.getPath())) {
			return false;
		}
		if(this.getFingerprint() == null) {
			if (that.getFingerprint() != null) {
				return false;
			}
		} else if (!getFingerprint().equals(that.getFingerprint())) {
			return false;
		}
		return true;
	}

    @Override public int hashCode() {
		// Null fields hash as 0 in Arrays.hashCode, consistent with equals treating two nulls as
		// equal.
		return java.util.Arrays.hashCode(new Object[] {getName(), getSNI(), getHost(), getPath(), getFingerprint()});
	}

}
