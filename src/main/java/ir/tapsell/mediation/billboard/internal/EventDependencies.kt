/*
 * Bundles the scheduler, config, state notifier, onboard-ads holder and event store that the event
 * actions share.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay

internal class EventDependencies(
    val taskScheduler: TaskScheduler,
    val billboardConfig: BillboardConfig,
    val adStateNotifier: AdStateNotifier,
    val onboardAdsHolder: AbstractOnboardAdsHolder,
    val eventStore: EventStore
) {
    /**
     * StoreEventAction fires this after adding an event; it carries no data, only the signal that
     * new events are pending.
     */
    val eventRelay = PublishRelay<Unit>()
}
