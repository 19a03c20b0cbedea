/*
 * Bundles the ad state notifier and the onboard ads holder so that RewardCompletionHandler can
 * reach both through one reference.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class RewardNotifier (
    val adStateNotifier: AdStateNotifier,
    val onboardAdsHolder: AbstractOnboardAdsHolder
)
