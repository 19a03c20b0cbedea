/*
 * Bundles the context, state notifier and ad holder used for onboard ad lookups, and builds the
 * exception raised when an id has no matching ad.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException

internal class OnboardAdLookup(val context: Context, val stateNotifier: AdStateNotifier, val onboardAdsHolder: AbstractOnboardAdsHolder) {

    fun notFound(adId: String): IllegalAdStateException {
        return IllegalAdStateException("No onboard ad was found with the provided id in drawer `$adId` trigger.")
    }
}
