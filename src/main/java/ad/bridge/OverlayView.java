package ad.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** A see-through view over a window that notes the touches and lets them through. */
public final class OverlayView extends View {
    public final TouchOverlayManager manager;
    public final boolean passThrough;

    public OverlayView(TouchOverlayManager manager, Context context, boolean passThrough) {
        super(context);
        this.manager = manager;
        this.passThrough = passThrough;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchOverlayManager.dispatchTouch(manager, event);
        return !passThrough;
    }
}
