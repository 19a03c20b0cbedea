/*
 * Creates the process-wide SdkState the first time it is asked for. Both the static synchronized
 * modifier and the inner block lock SdkInstance.class.
 */
package ad.bridge;

public abstract class SdkInstance extends SessionHolder {
    public static SdkState instance;

    public static synchronized SdkState getInstance() {
        SdkState result;
        synchronized (SdkInstance.class) {
            if (instance == null) {
                instance = new SdkState();
            }
            result = instance;
        }
        return result;
    }
}
