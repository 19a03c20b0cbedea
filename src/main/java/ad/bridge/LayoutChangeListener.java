package ad.bridge;

import android.view.View;

/** Scans a root view again when its layout changes. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ViewScanner scanner;

    public LayoutChangeListener(ViewScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        scanner.onViewAttached(view);
    }
}
