package ad.bridge;

import android.view.ViewGroup;

/** Puts the overlay over the window's views and watches the window's layout. */
public final class AttachRunnable implements Runnable {
    public final ViewGroup group;
    public final OverlayView overlay;
    public final OverlayCallback callback;

    public AttachRunnable(ViewGroup group, OverlayView overlay, OverlayCallback callback) {
        this.group = group;
        this.overlay = overlay;
        this.callback = callback;
    }

    @Override
    public final void run() {
        group.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        group.removeOnLayoutChangeListener(callback);
        group.addOnLayoutChangeListener(callback);
    }
}
