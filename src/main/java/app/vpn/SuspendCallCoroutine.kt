package app.vpn

import kotlinx.coroutines.CompletableDeferred

/** Suspends until the scan callbacks have completed [deferred] and returns its value. */
internal suspend fun <T> scanDevicesCoroutine(deferred: CompletableDeferred<T>): T =
    deferred.await()
