package ir.tapsell.mediation.session.lifecycle

import android.app.Activity
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.Relay

/**
 * Hands on the names of the activities that resume and pause.
 */
class AppLifecycleNotifier {
    private val resumed = PublishRelay<String>()
    private val paused = PublishRelay<String>()

    fun activityResumed(activity: Activity) = resumed.accept(activity::class.java.simpleName)

    fun activityPaused(activity: Activity) = paused.accept(activity::class.java.simpleName)

    fun onActivityResumed(): Relay<String> = resumed

    fun onActivityPaused(): Relay<String> = paused
}
