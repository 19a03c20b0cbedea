package app.vpn

import kotlinx.coroutines.Deferred

/**
 * Awaits [first], then [second], and returns the result of [second].
 */
class AwaitPairContinuation(
    private val first: Deferred<*>,
    private val second: Deferred<*>,
) {

    suspend operator fun invoke(): Any? {
        // If first fails, this throws and second is never awaited.
        first.await()
        return second.await()
    }
}
