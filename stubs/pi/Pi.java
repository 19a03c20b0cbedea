// Stand-in for the gomobile binding of the Xray-core library "pi", whose engine (libgojni.so)
// can't be had: its package-level functions. It keeps what the app hands it; the engine itself,
// which would carry the traffic, is not rebuilt.
package pi;

public abstract class Pi {
    private Pi() {}

    static volatile String envPath;
    static volatile ApplePrinter printer;
    /** The outbound endpoint of the running point, or "" when none runs. */
    static volatile String using = "";

    /** The directory of the engine's data files. */
    public static void initV2Env(String path) {
        envPath = path;
    }

    public static String getUsing() {
        return using;
    }

    public static void setApplePrinter(ApplePrinter applePrinter) {
        printer = applePrinter;
    }

    static void print(String line) {
        ApplePrinter p = printer;
        if (p != null) p.applePrint(line);
    }
}
