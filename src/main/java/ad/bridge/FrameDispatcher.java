/*
 * Runs one tick of a frame-driven loop over the shared ResponseCallback state. While its running
 * flag is set, the tick posts each registered callback to the state's handler and schedules itself
 * again on the next Choreographer frame.
 */
package ad.bridge;

import android.os.Handler;
import android.view.Choreographer;

import java.util.HashMap;
import java.util.Set;

public final class FrameDispatcher extends BaseTask {
    public final ResponseCallback state;

    public FrameDispatcher(ResponseCallback state) {
        this.state = state;
    }

    @Override // ad.bridge.BaseTask
    public final void execute() {
        ResponseCallback responseCallback = this.state;
        if (responseCallback.running) {
            // Iterates over a snapshot, so changes to callbacks during the loop do not affect this
            // tick.
            HashMap map = new HashMap<>((HashMap) responseCallback.callbacks);
            for (TaskKey key : (Set<TaskKey>) map.keySet()) {
                ((Handler) responseCallback.handler).post((Runnable) map.get(key));
            }
            // The frame callback is built once and reused on every later tick.
            if (responseCallback.frameCallback == null) {
                responseCallback.frameCallback = new DispatcherFrameCallback(this);
            }
            Choreographer.getInstance().postFrameCallback((DispatcherFrameCallback) responseCallback.frameCallback);
            return;
        }
        // Once running is false, no new frame is requested and the stored callback is dropped, so
        // the next start builds a fresh one.
        responseCallback.frameCallback = null;
    }
}
