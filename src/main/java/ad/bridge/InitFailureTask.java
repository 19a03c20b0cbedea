/*
 * Delivers one init failure to each ISAdQualityInitListener in the set, passing the stored error
 * and message and skipping null entries. The set is then emptied, so the listeners it held are
 * notified only once.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;

import java.util.Iterator;
import java.util.Set;

public final class InitFailureTask extends BaseTask
{
    public final Set listeners;
    public final ISAdQualityInitError error;
    public final String message;
    
    public InitFailureTask(final Set listeners, final ISAdQualityInitError error, final String message) {
        this.listeners = listeners;
        this.error = error;
        this.message = message;
    }
    
    @Override
    public final void execute() {
        final Iterator<ISAdQualityInitListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            final ISAdQualityInitListener isAdQualityInitListener = iterator.next();
            if (isAdQualityInitListener != null) {
                isAdQualityInitListener.adQualitySdkInitFailed(this.error, this.message);
            }
        }
        // Because the set is cleared, later tasks given the same set find no listeners to notify.
        this.listeners.clear();
    }
}
