// Stand-in for the gomobile runtime class go.Seq, which the real app gets with its Go library
// (libgojni.so). It keeps the Java proxies that the talsara bindings register under their Go
// reference numbers; only the members that the project calls are here.
package go;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    /** A Java object that stands for an object on the Go side. */
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Proxy> tracked = new HashMap<>();
    private static Context context;

    private Seq() {}

    /** Class initialisation is the real work; this only makes sure it has run. */
    public static void touch() {}

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        tracked.put(refnum, proxy);
    }

    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        tracked.put(refnum, proxy);
    }
}
