/*
 * Keeps ads by id until each is taken out once, and for banners also records the requested size
 * under the same id in the ListenerCleaner.
 */
package ir.tapsell.mediation.billboard.ad.load

import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.internal.ListenerCleaner
import javax.inject.Inject

internal class AvailableAdsHolder @Inject constructor(
    private val bannerAdSizeHolder: ListenerCleaner,
) {
    private val ads: MutableMap<String, Ad> = mutableMapOf()

    fun getAd(id: String): Ad? {
        // Because the entry is removed, a second getAd for the same id returns null.
        return ads.remove(id)
    }

    fun onNewAdAvailable(request: AdRequest, ad: Ad) {
        // An ad whose id is already stored replaces the earlier one.
        ads[ad.id] = ad
        if (request is AdRequest.Banner) {
            bannerAdSizeHolder.bannerSizes[ad.id] = request.bannerSize
        }
    }
}
