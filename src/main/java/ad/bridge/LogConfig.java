package ad.bridge;

/** The SDK's log level, raised by the app's config. */
public abstract class LogConfig {
    public static int level = android.util.Log.INFO;
}
