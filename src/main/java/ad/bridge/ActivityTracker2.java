/*
 * Tracks the app's activity lifecycle as a lazily created singleton that implements
 * Application.ActivityLifecycleCallbacks, keeping the current activity in a weak reference and
 * forwarding every callback to a snapshot of the registered ActivityListener set. Create and start
 * record an activity only while none is recorded yet, whereas resume always replaces it, and each
 * recording also hands an ActivityUpdateTask to TaskExecutor. Started activities are kept in a
 * weak map so that going from zero started activities to one, and from one to zero, can be
 * reported as first-started and all-stopped events. Stops caused by configuration changes, and one
 * excluded local class name, do not produce these events.
 */
package ad.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared instance, created by the first getInstance call and returned by every later call.
     */
    public static ActivityTracker2 instance;
    /**
     * Weak, so the tracker does not keep a finished activity alive; get() yields null once the
     * activity has been collected.
     */
    public WeakReference currentActivityRef;
    /**
     * Registered ActivityListener objects; each dispatch iterates over a copy taken under this
     * object's lock, so a listener can change the set during a callback without breaking the
     * iteration.
     */
    public final HashSet listeners;
    public WeakReference previousActivityRef;
    /**
     * Written on every stop from isChangingConfigurations(); while true, neither the start back to
     * one activity nor the stop down to zero produces an event, so a rotation does not look like
     * leaving and re-entering the app.
     */
    public boolean configChanging = false;
    /**
     * Activities between start and stop, held by weak keys so they can still be collected; its
     * size drives the first-started and all-stopped events.
     */
    public final WeakHashMap startedActivities = new WeakHashMap<>();

    static {
        StringFog.decrypt("", "");
    }

    public ActivityTracker2() {
        listeners = new HashSet();
    }

    /**
     * Class-level synchronization ensures that concurrent first calls create only one instance.
     */
    public static synchronized ActivityTracker2 getInstance() {
        if (instance == null) {
            instance = new ActivityTracker2();
        }
        return instance;
    }

    /**
     * Copies under the same lock that guards the listener set, giving callers a list they can
     * iterate freely.
     */
    public final synchronized ArrayList getListenersCopy() {
        return new ArrayList<>(listeners);
    }

    /**
     * Returns null when no activity has been recorded or when the recorded one has been garbage
     * collected.
     */
    public final Activity getCurrentActivity() {
        WeakReference<Activity> reference = this.currentActivityRef;
        return reference != null ? reference.get() : null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            // Locks on the class object rather than this, and wakes any thread waiting on that
            // class monitor once the first activity is recorded.
            synchronized (ActivityTracker2.class) {
                if (this.currentActivityRef == null) {
                    this.currentActivityRef = new WeakReference<>(activity);
                    TaskExecutor.execute(new ActivityUpdateTask(activity));
                    ActivityTracker2.class.notifyAll();
                }
            }
            Iterator it = getListenersCopy().iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityCreated(activity, bundle);
            }
        } catch (Exception e) {
            // Any exception from recording or from a listener is logged and swallowed, so the
            // host's lifecycle callback does not fail; listeners after the failing one miss this
            // event.
            AdLog.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        try {
            List<ActivityListener> listenerCopy;
            synchronized (this) {
                listenerCopy = new ArrayList<>(listeners);
            }
            for (ActivityListener listener : listenerCopy) {
                listener.onActivityDestroyed(activity);
            }
        } catch (Exception e) {
            AdLog.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        try {
            List<ActivityListener> listenerCopy;
            synchronized (this) {
                listenerCopy = new ArrayList<>(listeners);
            }
            for (ActivityListener listener : listenerCopy) {
                listener.onActivityPaused(activity);
            }
        } catch (Exception e) {
            AdLog.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        try {
            // Unlike create and start, every resume overwrites the reference, so the most recently
            // resumed activity becomes current.
            this.currentActivityRef = new WeakReference<>(activity);
            TaskExecutor.execute(new ActivityUpdateTask(activity));

            List<ActivityListener> listenerCopy;
            synchronized (this) {
                listenerCopy = new ArrayList<>(listeners);
            }
            for (ActivityListener listener : listenerCopy) {
                listener.onActivityResumed(activity);
            }
        } catch (Exception e) {
            AdLog.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        try {
            List<ActivityListener> listenerCopy;
            synchronized (this) {
                listenerCopy = new ArrayList<>(listeners);
            }
            for (ActivityListener listener : listenerCopy) {
                listener.onActivitySaveInstanceState(activity, bundle);
            }
        } catch (Exception e) {
            AdLog.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        try {
            // Fills the reference only when nothing is recorded yet, the same rule that
            // onActivityCreated applies.
            if (this.currentActivityRef == null) {
                this.currentActivityRef = new WeakReference<>(activity);
                TaskExecutor.execute(new ActivityUpdateTask(activity));
            }
            synchronized (this) {
                // Added before the listeners run, so the size check below already counts this
                // activity; the excluded class is added too.
                startedActivities.put(activity, Boolean.TRUE);
            }
            Iterator it = getListenersCopy().iterator();
            while (it.hasNext()) {
                ((ActivityListener) it.next()).onActivityStarted(activity);
            }
            // The excluded class name never triggers the first-started event, and
            // onActivityStopped never removes it from startedActivities.
            if (!activity.getLocalClassName().equals(StringFog.decrypt("", ""))) {
                synchronized (this) {
                    // Only the single started activity after a non-configuration stop triggers this
                    if (startedActivities.size() == 1 && !configChanging) {
                        // Example: launching A gives size 1 with configChanging false, so
                        // onFirstActivityStarted(A) fires; A opening B gives size 2 and nothing
                        // fires; after A rotates, its stop sets configChanging, so the recreated A
                        // starting at size 1 fires nothing.
                        List<ActivityListener> listenerCopy;
                        synchronized (this) {
                            listenerCopy = new ArrayList<>(listeners);
                        }
                        for (ActivityListener listener : listenerCopy) {
                            listener.onFirstActivityStarted(activity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AdLog.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // -1 marks a stop for an activity that was not tracked or has the excluded class name, and
        // it suppresses the all-stopped event.
        int size = -1;
        try {
            for (ActivityListener listener : (ArrayList<ActivityListener>) getListenersCopy()) {
                listener.onActivityStopped(activity);
            }
            // Set before the lock and read later by onActivityStarted to decide whether the next
            // start counts as first.
            configChanging = activity.isChangingConfigurations();
            synchronized (this) {
                if (startedActivities.containsKey(activity)
                        && !activity.getLocalClassName().equals(StringFog.decrypt("", ""))) {
                    startedActivities.remove(activity);
                    size = startedActivities.size();
                } else {
                    size = -1;
                }
            }
            // Example: with A and B started, stopping B leaves size 1 and nothing fires; stopping
            // A then leaves 0, and listeners get onAllActivitiesStopped(A) unless A is stopping
            // for a configuration change.
            if (size > -1 && size == 0 && !configChanging) {
                List<ActivityListener> listenerCopy;
                synchronized (this) {
                    listenerCopy = new ArrayList<>(listeners);
                }
                for (ActivityListener listener : listenerCopy) {
                    listener.onAllActivitiesStopped(activity);
                }
            }
        } catch (Exception e) {
            AdLog.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
        }
    }
}
