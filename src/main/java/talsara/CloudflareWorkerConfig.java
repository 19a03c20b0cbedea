/*
 * Proxy for a Go configuration object that holds one worker URL string, read and written through
 * native accessors. equals, hashCode and toString fetch the URL from native code on each call, so
 * they follow the Go side's current value.
 */
package talsara;

import go.Seq;

import java.util.Arrays;

public final class CloudflareWorkerConfig implements Seq.Proxy {
    static { Talsara.touch(); }

    private final int refnum;

    /**
     * Creates a fresh Go object and ties its reference number to this proxy.
     */
    public CloudflareWorkerConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Wraps an existing reference number instead of allocating.
     */
    public CloudflareWorkerConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public final native String getWorkerURL();
    public final native void setWorkerURL(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof CloudflareWorkerConfig)) {
            return false;
        }
        CloudflareWorkerConfig that = (CloudflareWorkerConfig)o;
        String thisworkerURL = getWorkerURL();
        String thatworkerURL = that.getWorkerURL();
        // Two null URLs count as equal; a null on only one side does not.
        if (thisworkerURL == null) {
            if (thatworkerURL != null) {
                return false;
            }
        } else if (!thisworkerURL.equals(thatworkerURL)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Hash follows the URL only, matching equals; a changed URL changes the hash.
        return Arrays.hashCode(new Object[] {getWorkerURL()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CloudflareWorkerConfig").append("{");
        // For example, URL u renders as CloudflareWorkerConfig{WorkerURL:u,}, trailing comma
        // included.
        b.append("WorkerURL:").append(getWorkerURL()).append(",");
        return b.append("}").toString();
    }

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

}
