/*
 * Maps a free-form source string to the display name of an ad network by case-insensitive
 * substring match. Input that matches no indicator is returned unchanged.
 */
package ir.tapsell.mediation.adnetwork.adapter

import javax.inject.Inject

class MediationInfoAdapter @Inject constructor(){
    companion object {
        private const val FYBER_INDICATOR = "fyber"
        private const val UNITY_ADS_INDICATOR = "unity"
        private const val ADMOB_INDICATOR = "admob"
        private const val CHARTBOOST_INDICATOR = "chartboost"
        private const val APPLOVIN_INDICATOR = "applovin"
        private const val FACEBOOK_INDICATOR = "facebook"
        private const val IRON_SOURCE_INDICATOR = "iron"
        private const val LIFTOFF_INDICATOR = "liftoff"
        private const val YANDEX_INDICATOR = "yandex"
    }

    fun resolveAdNetworkName(source: String): String {
        // Branches are tried from top to bottom and the first hit wins, so their order decides the
        // result. For example, "unity_admob" yields UnityAds because the unity check comes before
        // the admob check.
        return when {
            source.contains(FYBER_INDICATOR, ignoreCase = true) -> "Fyber"
            source.contains(UNITY_ADS_INDICATOR, ignoreCase = true) -> "UnityAds"
            source.contains(ADMOB_INDICATOR, ignoreCase = true) -> "Admob"
            source.contains(CHARTBOOST_INDICATOR, ignoreCase = true) -> "Chartboost"
            source.contains(APPLOVIN_INDICATOR, ignoreCase = true) -> "Applovin"
            source.contains(FACEBOOK_INDICATOR, ignoreCase = true) -> "Facebook"
            source.contains(IRON_SOURCE_INDICATOR, ignoreCase = true) -> "IronSource"
            source.contains(LIFTOFF_INDICATOR, ignoreCase = true) -> "Liftoff"
            source.contains(YANDEX_INDICATOR, ignoreCase = true) -> "Yandex"
            else -> source
        }
    }
}
