package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.utils.common.Time

/**
 * A periodic action that gets cancelled by providing a new key.
 */
internal class PeriodicRunner(
    private val interval: Time
) {
    private val executor = cpuExecutor() as TapsellExecutor
    var callback: (() -> Unit)? = null
    var key: String? = null

    /**
     * Runs the callback and schedules the next run, as long as [key] is still the current one.
     */
    fun runIfCurrent(key: String) {
        // Assigning a new key stops the chain: the pending run sees a mismatch and neither calls
        // back nor reschedules.
        if (this.key == key) {
            callback?.invoke()
            executor.schedule(interval) {
                runIfCurrent(key)
            }
        }
    }
}
