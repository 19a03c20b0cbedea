package ad.bridge;

import android.view.View;

/** Hears events on ad views. */
public interface TracerouteJob {
    void onEvent(AdEvent adEvent, View view);
}
