package ad.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;

import java.util.HashSet;
import java.util.Set;

/** Tells the app's init listeners, on the main thread, that the init failed. */
public final class SdkInitListener {
    public final Set listeners = new HashSet();

    public synchronized void add(Object listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void adQualitySdkInitFailed(ISAdQualityInitError error, String message) {
        AdLog.logError(SdkRef.TAG, message);
        TaskExecutor.execute(new InitFailureTask(new HashSet(listeners), error, message));
    }
}
