package ir.tapsell.mediation.ad

import ir.tapsell.mediation.ad.show.AdShowCompletionState

/** Hears that an ad could not be shown. */
interface AdListener {
    fun onAdFailed(message: String)
}

/**
 * What happens to a shown ad, per ad type.
 */
interface AdStateListener : AdListener {
    fun onAdImpression()
    fun onAdClicked()

    interface Banner : AdStateListener

    interface Interstitial : AdStateListener {
        fun onAdClosed(completionState: AdShowCompletionState)
    }

    interface Native : AdStateListener {
        fun onAdClosed(completionState: AdShowCompletionState)
    }

    interface Rewarded : AdStateListener {
        fun onAdClosed(completionState: AdShowCompletionState)
        fun onRewarded()
    }
}
