/*
 * Sets up the clock module at startup. It looks up the core component, builds ClockComponentImpl
 * on it, stores the TapsellClock from that component's provider in the injected field, and
 * registers the component under "Clock". It then hands an InitTask carrying this initializer to
 * the CPU executor. Since the field is assigned before the task is queued, it is already set when
 * the task can run.
 */
package ir.tapsell.mediation.clock

import android.content.Context

import ir.tapsell.mediation.clock.di.ClockComponent
import ir.tapsell.mediation.clock.internal.ClockComponentImpl
import ir.tapsell.mediation.clock.internal.InitTask
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import dagger.internal.Preconditions
import javax.inject.Inject

class ClockInitializer : TapsellComponentInitializer() {

    @Inject
    lateinit var clock: TapsellClock

    override fun initialize(context: Context) {
        // This fails with ComponentNotAvailableException when no core component has been
        // registered, so the core module has to be initialized first.
        val coreComponent = TapsellInternals
            .getComponent(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Core")

        val checkedCoreComponent = Preconditions.checkNotNull(coreComponent)
        Preconditions.checkBuilderRequirement(checkedCoreComponent, CoreComponent::class.java)
        val clockComponent = ClockComponentImpl(checkedCoreComponent)

        clock = clockComponent.clockProvider.get()

        TapsellInternals.registerComponent(
            /* moduleName = */
            "Clock",
            /* constructorMarkerClass = */
            ClockComponent::class.java,
            /* instance = */
            clockComponent,
        )

        // The InitTask is queued last, after the clock is stored and the component is registered.
        cpuExecutor(
            InitTask(clockInitializer = this)
        )
    }
}
