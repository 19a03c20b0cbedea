package ad.bridge;

import android.app.Activity;
import android.os.Bundle;

/** Hears the app's activities through the activity tracker. */
public interface ActivityListener {
    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onActivityDestroyed(Activity activity);

    void onFirstActivityStarted(Activity activity);

    void onAllActivitiesStopped(Activity activity);
}
