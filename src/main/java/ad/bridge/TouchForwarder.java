package ad.bridge;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarder implements TouchDispatcher {
   // 0 hands the touch to a background task; any other value feeds the tracker directly
   public final int kind;
   public final Object target;

   public TouchForwarder(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean onTouch(TouchData data, View view, MotionEvent event) {
      switch (kind) {
         case 0:
            TaskExecutor.run(new TouchEventTask(this, data, view, event));
            return false;
         default:
            TouchOverlayManager.dispatchTouch((TouchOverlayManager) target, event);
            return true;
      }
   }
}
