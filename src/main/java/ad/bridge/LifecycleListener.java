package ad.bridge;

import android.view.View;
import android.view.ViewGroup;

/** Hands root views to a view scanner (0) or to the touch overlay (1). */
public final class LifecycleListener implements ViewScanListener {
    public final Object target;
    public final int kind;

    public LifecycleListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onViewAttached(View root) {
        switch (kind) {
            case 0:
                ((ViewScanner) target).onViewAttached(root);
                break;
            default:
                if (root instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) root;
                    TouchOverlayManager.attachOverlay((TouchOverlayManager) target, group, new OverlayCallback(1, target, group));
                }
        }
    }

    @Override
    public final void onViewDetached(View root) {
        if (kind == 0) {
            ((ViewScanner) target).layoutViews.remove(root);
        }
    }
}
