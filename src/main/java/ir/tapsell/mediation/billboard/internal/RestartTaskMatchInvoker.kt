/*
 * Calls its RestartTaskAction only when the event's ad id matches; any other id returns early.
 */
package ir.tapsell.mediation.billboard.internal

internal class RestartTaskMatchInvoker(
    private val adId: String,
    private val handler: RestartTaskAction
) : (String) -> Unit{
    override fun invoke(eventAdId: String) {
        if (eventAdId != adId) return
        handler()
    }
}
