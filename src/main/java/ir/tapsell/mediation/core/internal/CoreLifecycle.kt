package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.utils.common.LifecycleState
import javax.inject.Inject

/**
 * Central lifecycle/state-manager for the SDK core.
 *
 * This coordinates post-init lifecycle, work-manager initialization,
 * user-id availability, and config fetch status.
 */
internal class CoreLifecycle @Inject constructor() {

    // ---- Lifecycle State Objects ----
    private val postInitState = LifecycleState()
    /**
     * Each stage has its own LifecycleState, so completing one stage neither completes nor waits
     * on another.
     */
    private val workManagerInitState = LifecycleState()
    private val userIdAvailabilityState = LifecycleState()
    private val configFetchState = LifecycleState()

    // ---- Post Init ----
    fun isPostInitComplete(): Boolean = postInitState.isCompleted()
    internal fun postInitComplete() = postInitState.complete()
    fun waitForPostInit(todo: () -> Unit) = postInitState.wait(todo)

    // ---- WorkManager Init ----
    internal fun workManagerInitialized() = workManagerInitState.complete()
    fun waitForWorkManagerInit(todo: () -> Unit) = workManagerInitState.wait(todo)

    // ---- User ID Availability ----
    internal fun isUserIdAvailable(): Boolean = userIdAvailabilityState.isCompleted()
    internal fun userIdAvailable() = userIdAvailabilityState.complete()
    fun waitForUserIdAvailability(todo: () -> Unit) = userIdAvailabilityState.wait(todo)

    // ---- Config Fetch Result ----
    internal fun configFetchResultCompleted() = configFetchState.complete()
    fun waitForConfigFetchResult(todo: () -> Unit) = configFetchState.wait(todo)
}
