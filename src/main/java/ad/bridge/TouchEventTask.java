package ad.bridge;

import android.view.MotionEvent;
import android.view.View;

/** Notes a forwarded touch away from the main thread. */
public final class TouchEventTask extends BaseTask {
    public final TouchForwarder forwarder;
    public final TouchData data;
    public final View view;
    public final MotionEvent event;

    public TouchEventTask(TouchForwarder forwarder, TouchData data, View view, MotionEvent event) {
        this.forwarder = forwarder;
        this.data = data;
        this.view = view;
        this.event = event;
    }

    @Override
    public final void execute() {
        TouchOverlayManager.dispatchTouch((TouchOverlayManager) forwarder.target, event);
    }
}
