package ad.bridge;

/** The SDK's shared services. */
public final class ServiceLocator {
    public static ServiceLocator instance;
    public final Object dispatcher = new RequestDispatcher();

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }
}
