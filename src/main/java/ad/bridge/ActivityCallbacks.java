package ad.bridge;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity listener that hears only what it overrides; a tracked activity's start and end of
 * tracking (init, dispose) and its window's attach and detach come on top.
 */
public abstract class ActivityCallbacks implements ActivityListener {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onFirstActivityStarted(Activity activity) {
    }

    @Override
    public void onAllActivitiesStopped(Activity activity) {
    }

    public void onActivityInit(Activity activity) {
    }

    public void onActivityDispose(Activity activity) {
    }

    public void onActivityAttached(Activity activity) {
    }

    public void onActivityDetached(Activity activity) {
    }
}
