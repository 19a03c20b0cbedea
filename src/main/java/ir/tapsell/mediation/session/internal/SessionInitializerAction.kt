/*
 * When invoked, this wires up the session subscriptions. Resume and pause toggle the foreground
 * flag, and flowUpdatedRelay updates pass through the start and cancel filters. Each resume
 * updates the persisted sessionFlow and may open a session, while pauses go to
 * ActivityPausedUpdater. The handlers share sessionFlow, sessionIdProvider and the relays through
 * SessionProvider. Each call subscribes again, so a second call would run every handler twice.
 */
package ir.tapsell.mediation.session.internal

import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.IdGenerator
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.core.utils.common.rx.justDo
import ir.tapsell.mediation.session.SessionActivity
import ir.tapsell.mediation.session.SessionException
import ir.tapsell.mediation.session.SessionInitializer

internal class SessionInitializerAction(
    private val initializer: SessionInitializer
) : () -> Unit {

    override fun invoke() {
        val appState = initializer.appState
        val sessionProvider = initializer.sessionProvider

        // The foreground flag goes to true on every resume and back to false on every pause below,
        // separately from the session-flow handling.
        appState.appLifecycleListener.onActivityResumed()
            .justDo {
                appState.isForeground = true
            }

        appState.appLifecycleListener.onActivityPaused()
            .justDo {
                appState.isForeground = false
            }

        // Both filters read the same relay that the resume and pause handlers push into, so every
        // flow update is checked for a session start and for a cancel.
        sessionProvider.flowUpdatedRelay.filter(SessionStartFilter)
            .justDo(SessionStartHandler(sessionProvider))

        // A matching update cancels whatever task is scheduled under the session key.
        sessionProvider.flowUpdatedRelay.filter(SessionCancelFilter)
            .justDo(
                onNextSubscriber = {
                    sessionProvider.taskScheduler.cancelTask(SessionTaskKey.session)
                }
            )

        // On error the failure is logged with the current id and number, and true is still pushed,
        // just as on the normal path.
        sessionProvider.appLifecycleNotifier.onActivityResumed()
            .subscribe(
                onError = {
                    Tlog.error(
                        source = SessionLogTags.session,
                        message = "Error trying to update session flow on activity resume",
                        throwable = it,
                        "Session Id" to sessionProvider.sessionIdProvider.sessionId,
                        "Session Num" to sessionProvider.sessionIdProvider.sessionNumber
                    )
                    sessionProvider.flowUpdatedRelay.accept(true) //update session flow anyway.
                },
                onNext = {
                    when {
                        // An empty flow means no activity is recorded yet, so the resumed activity
                        // opens the flow with start and end both set to now and a duration of
                        // zero.
                        sessionProvider.sessionFlow.isEmpty() -> {
                            sessionProvider.sessionFlow += SessionActivity(
                                activityName = it,
                                startTime = now(),
                                endTime = now(),
                                duration = 0
                            )
                            Tlog.trace(
                                source = SessionLogTags.session,
                                "Added a new activity to session",
                                "Session" to sessionProvider.sessionFlow
                            )

                            val sessionIdProvider = sessionProvider.sessionIdProvider
                            // A new id is made only while the flag is set, and then the flag is
                            // cleared, so later empty-flow resumes reuse the same id and number
                            // until the flag is set again. With the stored default of -1, the
                            // first session gets number 0.
                            if (sessionIdProvider.needsNewSessionId) {
                                sessionIdProvider.sessionId = IdGenerator.generateId()
                                sessionIdProvider.sessionNumber++
                                sessionIdProvider.needsNewSessionId = false
                            }

                            // A SessionStart is emitted on every empty-flow resume, including
                            // those that reused the existing id.
                            sessionProvider.sessionStartedRelay.accept(
                                SessionStart(
                                    sessionProvider.sessionIdProvider.sessionId,
                                    sessionProvider.sessionIdProvider.sessionNumber
                                )
                            )
                        }

                        // A resume of a different activity than the last recorded one appends a
                        // new entry.
                        sessionProvider.sessionFlow.last().activityName != it -> {
                            sessionProvider.sessionFlow += SessionActivity(
                                activityName = it,
                                startTime = now(),
                                endTime = now(),
                                duration = 0
                            )
                            Tlog.trace(
                                source = SessionLogTags.session,
                                "Added a new activity to session",
                                "Session" to sessionProvider.sessionFlow
                            )
                        }

                        // Resuming the activity already at the end only extends its endTime. The
                        // element is changed in place, so save is called explicitly. Once the flow
                        // is non-empty, the three branches cover every case.
                        sessionProvider.sessionFlow.last().activityName == it -> {
                            sessionProvider.sessionFlow.last()
                                .endTime = now()
                            sessionProvider.sessionFlow.save()
                        }
                    }
                    Tlog.trace(
                        source = SessionLogTags.session,
                        "SessionFlow was updated due to activity resume",
                        "Session Id" to sessionProvider.sessionIdProvider.sessionId,
                        "Session Num" to sessionProvider.sessionIdProvider.sessionNumber,
                        "Last Activity" to sessionProvider.sessionFlow.last()
                    )
                    //update session flow anyway.
                    sessionProvider.flowUpdatedRelay.accept(true)
                }
            )

        // A failure on the pause stream logs any SessionException details as extra pairs and
        // pushes false, unlike the resume path, which pushes true.
        sessionProvider.appLifecycleNotifier.onActivityPaused()
            .subscribe(
                onError = {
                    Tlog.error(
                        source = SessionLogTags.session,
                        message = "Error trying to update activity duration in sessionFlow",
                        throwable = it,
                        "Session Id" to sessionProvider.sessionIdProvider.sessionId,
                        "Session Num" to sessionProvider.sessionIdProvider.sessionNumber,
                        *(it as? SessionException)?.details?.toList().orEmpty().toTypedArray()
                    )
                    sessionProvider.flowUpdatedRelay.accept(false)
                },
                onNext = ActivityPausedUpdater(sessionProvider)
            )

        // Registering lets Sentry pull the session count from this provider.
        val sentryDataProvider = initializer.sentryDataProvider
        sentryDataProvider.sentry.registerDataProvider(sentryDataProvider)
    }
}
