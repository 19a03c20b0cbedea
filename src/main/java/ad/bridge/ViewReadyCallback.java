/*
 * Single-method callback that receives an AdEvent together with a View.
 */
package ad.bridge;

import android.view.View;

public interface ViewReadyCallback
{
    void onViewReady(final AdEvent adEvent, final View view);
}
