/*
 * Forwards view events to a wrapped listener without calling it directly: onEvent posts a
 * ViewEventTask holding this wrapper, the event and the view to TaskExecutor.
 */
package ad.bridge;

import android.view.View;

public final class DelegatingViewListener implements TracerouteJob {
    public final TracerouteJob delegate;

    public DelegatingViewListener(TracerouteJob viewListener) {
        this.delegate = viewListener;
    }

    @Override // core.TracerouteJob
    public final void onEvent(AdEvent adEvent, View view) {
        TaskExecutor.post(new ViewEventTask(this, adEvent, view));
    }
}
