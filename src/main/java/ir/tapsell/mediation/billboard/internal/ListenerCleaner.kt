package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ListenerCleaner(adStateNotifier: AdStateNotifier) {
    val bannerSizes: MutableMap<String, BannerSize> = java.util.concurrent.ConcurrentHashMap()

    init {
        // Entries of a destroyed ad are dropped on the CPU executor
        adStateNotifier.onDestroy { adId ->
            cpuExecutor {
                // A destroy for an id never stored here leaves the map unchanged.
                bannerSizes.remove(adId)
            }
        }
    }
}
