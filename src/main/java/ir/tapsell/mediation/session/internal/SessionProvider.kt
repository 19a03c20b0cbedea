/*
 * Holds the state shared by the session handlers: the stored activity list kept under
 * user_session_flow, and the relays that resume and pause handling push into.
 */
package ir.tapsell.mediation.session.internal

import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.utils.common.rx.BehaviorRelay
import ir.tapsell.mediation.session.SessionActivity
import ir.tapsell.mediation.session.lifecycle.AppLifecycleNotifier

internal class SessionProvider(
    val appLifecycleNotifier: AppLifecycleNotifier,
    val sessionIdProvider: SessionIdProvider,
    val taskScheduler: TaskScheduler,
    val tapsellConfig: CoreConfig,
    tapsellStorage: TapsellStorage,
) {

    val sessionFlow = tapsellStorage.createStoredList<SessionActivity>(
        "user_session_flow",
        SessionActivity::class.java
    )
    /**
     * SessionInitializerAction pushes true after each handled resume or resume error, and false
     * after a pause error.
     */
    val flowUpdatedRelay = BehaviorRelay<Boolean>()
    val sessionStartedRelay = BehaviorRelay<SessionStart>()

    val durationUpdatedRelay = BehaviorRelay<Unit>()
}
