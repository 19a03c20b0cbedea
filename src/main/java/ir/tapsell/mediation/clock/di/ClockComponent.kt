package ir.tapsell.mediation.clock.di

import ir.tapsell.mediation.clock.TapsellClock
import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent

/**
 * The clock module, registered under "Clock".
 */
internal interface ClockComponent : TapsellModuleComponent {
    fun clock(): TapsellClock
}
