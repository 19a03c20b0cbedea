package ad.bridge;

import android.view.View;
import android.view.ViewGroup;

/** Listens to a window's touches through its root view, where no overlay goes. */
public final class OverlayRunnable implements Runnable {
    public final TouchOverlayManager manager;
    public final ViewGroup group;
    public final TouchDispatcher dispatcher;
    public final OverlayCallback callback;

    public OverlayRunnable(TouchOverlayManager manager, ViewGroup group, TouchDispatcher dispatcher, OverlayCallback callback) {
        this.manager = manager;
        this.group = group;
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void run() {
        View.OnTouchListener original = ListenerReflector.getTouchListener(group);
        if (!(original instanceof TouchData)) {
            group.setOnTouchListener(new TouchData(original, dispatcher));
        }
        group.removeOnLayoutChangeListener(callback);
        group.addOnLayoutChangeListener(callback);
    }
}
