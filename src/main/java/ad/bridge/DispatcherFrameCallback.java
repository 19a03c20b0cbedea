package ad.bridge;

import android.view.Choreographer;

/** Runs the frame dispatcher again at the next frame. */
public final class DispatcherFrameCallback implements Choreographer.FrameCallback {
    public final FrameDispatcher dispatcher;

    public DispatcherFrameCallback(FrameDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        TaskExecutor.submit(dispatcher);
    }
}
