package ad.bridge;

/** The app's switches for the SDK: paused while enabled is set, and stopped for good. */
public final class AppSettings {
    public static AppSettings instance;
    public boolean enabled;
    public boolean stopped;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
