package ad.bridge;

/** Tells whether the app holds an ad network's SDK. */
public abstract class SdkDetector {
    public static boolean isPresent(AdapterInfo info) {
        try {
            return info.getNetworkName() != null && info.getSdkClass() != null;
        } catch (Throwable missing) {
            return false;
        }
    }
}
