// Stand-in for the legacy Tapsell ad SDK (ir.tapsell.sdk), an ad service that can't be had: it
// keeps no servers and shows nothing. Started with the app key, it answers each ad request with a
// new ad of the zone asked for, shows a full-screen ad as seen to its end at once, and records the
// impressions and clicks that it is told of.
package ir.tapsell.sdk

import android.app.Activity
import android.content.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Hears the answer to an ad request: the new ad's id, or why there is none. */
abstract class TapsellAdRequestListener {
    abstract fun onAdAvailable(adId: String)

    abstract fun onError(message: String)
}

/** Hears how a full-screen ad's show went. */
abstract class TapsellAdShowListener {
    abstract fun onOpened()

    abstract fun onClosed(completed: Boolean)

    abstract fun onError(message: String)
}

object TapsellAdService {
    @Volatile
    private var appKey: String? = null

    /** The ads served and not yet shown in full screen: the zone of each, by ad id. */
    val ads: MutableMap<String, String> = ConcurrentHashMap()

    /** The (zone id, ad id) of each impression and each click recorded. */
    val impressions: MutableList<Pair<String, String>> = CopyOnWriteArrayList()
    val clicks: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    fun initialize(context: Context, appKey: String) {
        this.appKey = appKey
    }

    fun requestAd(context: Context, zoneId: String, listener: TapsellAdRequestListener) {
        when {
            appKey == null -> listener.onError("Tapsell is not initialized")
            zoneId.isBlank() -> listener.onError("No zone id was given")
            else -> UUID.randomUUID().toString().let { adId ->
                ads[adId] = zoneId
                listener.onAdAvailable(adId)
            }
        }
    }

    /** Shows a full-screen ad once; the user sees it to its end. */
    fun showAd(activity: Activity, adId: String, listener: TapsellAdShowListener) {
        val zoneId = ads.remove(adId) ?: return listener.onError("No ad to show with id $adId")
        impressions += zoneId to adId
        listener.onOpened()
        listener.onClosed(true)
    }
}
