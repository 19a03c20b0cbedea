package ad.bridge;

import android.view.MotionEvent;

/** Notes a touch as the last one. */
public final class TouchRunnable implements Runnable {
    public final TouchOverlayManager manager;
    public final MotionEvent event;

    public TouchRunnable(TouchOverlayManager manager, MotionEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        TouchInfo touch = new TouchInfo((int) event.getRawX(), (int) event.getRawY(), event.getDownTime(), event.getEventTime());
        synchronized (manager) {
            manager.lastTouch = touch;
        }
        event.recycle();
    }
}
