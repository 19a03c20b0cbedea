/*
 * Wraps a Go-side mimicry connection built from an SNI string and a Config, with read, write and
 * close carried out by native calls.
 */
package talsara;

import go.Seq;

public final class MimicryConn implements Seq.Proxy
{
	static { Talsara.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public MimicryConn(String snI, Config config) { this.refnum = __NewMimicryConn(snI, config); Seq.trackGoRef(refnum, this); }

	/**
	 * Adopts a reference number already issued by Go instead of creating a new connection; either
	 * constructor registers the number with Seq.
	 */
	public MimicryConn(int seq_num) { this.refnum = seq_num; Seq.trackGoRef(refnum, this); }

	private static native int __NewMimicryConn(String snI, Config config);


	public native long read(byte[] buf);

	public native long write(byte[] b);

	public native void close();

    // String is a digest of this record into a short summary text.
    @Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("MimicryConn").append("{");
		return b.append("}").toString();
	}

    @Override public boolean equals(Object o) {
		if ((o == null) || !(o instanceof MimicryConn)) {
			return false;
		}
		MimicryConn that = (MimicryConn)o;
		return true;
	}

    @Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {});
	}

}
