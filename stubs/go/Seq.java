// Stand-in for the gomobile runtime class go.Seq, which the real app gets with its Go library
// (libgojni.so). Like the real one it loads libgojni (here the stand-in built from
// stubs/go/gojni.c, found on java.library.path) and keeps the Java proxies that the talsara
// bindings register under their Go reference numbers; only the members that the project calls
// are here.
package go;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    /** A Java object that stands for an object on the Go side. */
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Proxy> tracked = new HashMap<>();
    private static Context context;

    static {
        try {
            System.loadLibrary("gojni");
        } catch (UnsatisfiedLinkError e) {
            // The JVM lets one class loader hold a native library; a host that loads the app
            // again in another class loader (Robolectric's sandboxes) gets its own copy of it.
            loadCopy(e);
        }
    }

    private static void loadCopy(UnsatisfiedLinkError cause) {
        String name = System.mapLibraryName("gojni");
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File library = new File(dir, name);
            if (!library.isFile()) continue;
            try {
                File copy = File.createTempFile("gojni", ".so");
                copy.deleteOnExit();
                Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
                return;
            } catch (IOException io) {
                cause.addSuppressed(io);
            }
        }
        throw cause;
    }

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
