package ad.bridge;

import android.view.View;

/** Hears the windows' root views come and go. */
public interface ViewScanListener {
    void onViewAttached(View root);

    void onViewDetached(View root);
}
