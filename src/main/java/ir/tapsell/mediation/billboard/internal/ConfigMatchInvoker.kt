/*
 * Runs the SuspendTaskAction only for events whose ad id equals the one it holds.
 */
package ir.tapsell.mediation.billboard.internal

internal class ConfigMatchInvoker(
    private val adId: String,
    private val then: SuspendTaskAction,
) : (String) -> Unit {
    override fun invoke(eventAdId: String) {
        if (eventAdId == adId) {
            then()
        }
    }
}
