/*
 * When run, it delivers the zone's cached waterfall to the callback. If the zone still has no
 * waterfall, the callback is not called.
 */
package ir.tapsell.mediation.internal

internal class WaterfallWaitAction(
    private val manager: WaterfallManager,
    private val zoneId: String,
    private val callback: WaterfallCallback
) : () -> Unit {

    override fun invoke() {
        val deferredWaterfall = manager.waterfalls[zoneId]
        if (deferredWaterfall != null) {
            callback.onWaterfall(deferredWaterfall)
        }
    }
}
