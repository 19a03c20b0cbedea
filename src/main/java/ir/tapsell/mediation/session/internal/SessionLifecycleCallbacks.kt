/*
 * Forwards only activity resume and pause events to AppLifecycleNotifier, logging each one, and
 * leaves every other lifecycle callback empty. Both forwarded events run inside cpuExecutor rather
 * than directly in the callback.
 */
package ir.tapsell.mediation.session.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.session.lifecycle.AppLifecycleNotifier

internal class SessionLifecycleCallbacks(
    private val appLifecycleNotifier: AppLifecycleNotifier,
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {
        // The notifier is reached through cpuExecutor, so when it runs depends on that executor
        // and not on this callback. The activity is captured by the lambda.
        cpuExecutor {
            Tlog.trace(
                SessionLogTags.lifecycle,
                "Activity ${activity::class.java.simpleName} was resumed."
            )
            appLifecycleNotifier.activityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        cpuExecutor {
            Tlog.trace(
                SessionLogTags.lifecycle,
                "Activity ${activity::class.java.simpleName} was paused."
            )
            appLifecycleNotifier.activityPaused(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
    }
}
