/*
 * Forwards activity lifecycle events to an AdSession. Each callback builds an event name and an
 * argument list and passes them to logEvent. logEvent records the event on the owning session and
 * then queues a LogEventRunnable on TaskExecutor. Attach and detach events are logged for any
 * activity. The other callbacks first ask AdSession.isTracked, passing the shared activities list,
 * and drop activities it rejects. Created and save-instance-state events carry the Bundle as a
 * second argument.
 */
package ad.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ActivityLifecycleLogger extends ActivityCallbacks {
    /**
     * List handed to AdSession.isTracked on each lifecycle check; the constructor stores the
     * caller's list itself, so changes the caller makes later affect which activities are logged.
     */
    public final ArrayList activities;
    public final AdSession owner;

    public ActivityLifecycleLogger(AdSession adSession, ArrayList arrayList) {
        this.owner = adSession;
        this.activities = arrayList;
    }

    /**
     * Unlike the callbacks below, attach and detach skip the isTracked check and log for every
     * activity they receive.
     */
    @Override
    public final void onActivityAttached(Activity activity) {
        logEvent(StringFog.decrypt("", ""), Collections.singletonList(activity));
    }

    @Override
    public final void onActivityDetached(Activity activity) {
        logEvent(StringFog.decrypt("", ""), Collections.singletonList(activity));
    }

    /**
     * Records on the calling thread first, using the tag from AdLog.formatTag with flags true and
     * false, and only then queues the same name and arguments on TaskExecutor, so the session
     * entry always exists before the task is submitted.
     */
    public final void logEvent(String str, List list) {
        String formatTag = AdLog.formatTag("", "", str);
        AdSession.record(this.owner, formatTag, true, false, list);
        TaskExecutor.execute(new LogEventRunnable(this, str, list));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (AdSession.isTracked(this.owner, activity, this.activities)) {
            // Arrays.asList accepts a null element, so the list has two entries even when no saved
            // state was passed.
            logEvent(StringFog.decrypt("", ""), Arrays.asList(new Object[]{activity, bundle}));
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (AdSession.isTracked(this.owner, activity, this.activities)) {
            logEvent(StringFog.decrypt("", ""), Collections.singletonList(activity));
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (AdSession.isTracked(this.owner, activity, this.activities)) {
            logEvent(StringFog.decrypt("", ""), Collections.singletonList(activity));
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (AdSession.isTracked(this.owner, activity, this.activities)) {
            logEvent(StringFog.decrypt("", ""), Collections.singletonList(activity));
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (AdSession.isTracked(this.owner, activity, this.activities)) {
            logEvent(StringFog.decrypt("", ""), Arrays.asList(new Object[]{activity, bundle}));
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (AdSession.isTracked(this.owner, activity, this.activities)) {
            logEvent(StringFog.decrypt("", ""), Collections.singletonList(activity));
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (AdSession.isTracked(this.owner, activity, this.activities)) {
            logEvent(StringFog.decrypt("", ""), Collections.singletonList(activity));
        }
    }
}
