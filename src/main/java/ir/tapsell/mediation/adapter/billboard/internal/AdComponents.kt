/*
 * Groups the ad holders, state notifier and native ad resolver into one value so they can be
 * passed together.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.billboard.ad.load.AvailableAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class AdComponents(
    val adsHolder: AvailableAdsHolder,
    val onboardAdsHolder: OnboardAdsHolder,
    val stateNotifier: AdStateNotifier,
    val nativeAdResolver: NativeAdResolver,
)
