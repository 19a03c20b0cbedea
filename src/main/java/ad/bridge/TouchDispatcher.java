package ad.bridge;

import android.view.MotionEvent;
import android.view.View;

/** Takes a touch on a view. */
public interface TouchDispatcher {
    boolean onTouch(TouchData data, View view, MotionEvent event);
}
