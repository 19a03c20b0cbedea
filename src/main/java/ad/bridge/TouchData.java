package ad.bridge;

import android.view.MotionEvent;
import android.view.View;

/** A view's touch listener in the SDK's place: it hands each touch on, then to the app's own listener. */
public final class TouchData implements View.OnTouchListener {
    public final View.OnTouchListener original;
    public final TouchDispatcher dispatcher;

    public TouchData(View.OnTouchListener original, TouchDispatcher dispatcher) {
        this.original = original;
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        dispatcher.onTouch(this, view, event);
        return original != null && original.onTouch(view, event);
    }
}
