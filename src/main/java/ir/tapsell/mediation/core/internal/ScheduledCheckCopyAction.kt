/*
 * A callable that runs the PeriodicRunner only while its stored key is still current.
 */
package ir.tapsell.mediation.core.internal

internal class ScheduledCheckCopyAction(
    private val runner: PeriodicRunner,
    private val key: String
) : () -> Unit {
    override fun invoke() {
        runner.runIfCurrent(key)
    }
}
