package ir.tapsell.mediation.clock.internal

import ir.tapsell.mediation.clock.ClockInitializer
import ir.tapsell.mediation.clock.TapsellClock
import ir.tapsell.mediation.clock.di.ClockComponent
import ir.tapsell.mediation.core.di.CoreComponent
import javax.inject.Provider

internal class ClockComponentImpl(coreComponent: CoreComponent) : ClockComponent {
    private val clock by lazy {
        TapsellClock(TrustedClock(), SntpClockFactory(coreComponent.tapsellStorage(), coreComponent.tapsellConfig()))
    }
    val clockProvider: Provider<TapsellClock> = Provider { clock }

    override fun clock(): TapsellClock = clock
}

/** Starts the clock's first sync, off the thread that initialized the module. */
internal class InitTask(private val clockInitializer: ClockInitializer) : () -> Unit {
    override fun invoke() = clockInitializer.clock.initialize()
}
