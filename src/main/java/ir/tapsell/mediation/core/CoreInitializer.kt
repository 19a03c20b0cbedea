package ir.tapsell.mediation.core

import android.content.Context
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.AppConfig
import ir.tapsell.mediation.core.internal.AppKey
import ir.tapsell.mediation.core.internal.AppKeyValidator
import ir.tapsell.mediation.core.internal.ConfigFetchOneTimeTaskOptions
import ir.tapsell.mediation.core.internal.ConfigFetchPeriodicTaskOptions
import ir.tapsell.mediation.core.internal.CoreComponentImpl
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.WorkManagerInitAction
import ir.tapsell.mediation.core.internal.WorkManagerInitState
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper

/**
 * Starts the core module: reads the manifest's application key (a malformed key throws), registers
 * the core component, waits for WorkManager, captures the user id and schedules the config fetch.
 */
class CoreInitializer : TapsellComponentInitializer() {
    override fun initialize(context: Context) {
        val appConfig = AppConfig(ApplicationInfoHelper(context), AppKeyValidator)
        TapsellInternals.mediationAppKey = appConfig.appKey.value as AppKey

        val component = CoreComponentImpl(context)
        TapsellInternals.registerComponent(TapsellInternals.CORE, CoreComponent::class.java, component)

        WorkManagerInitAction(WorkManagerInitState(component.coreLifecycle(), context))()
        component.userIdProvider().captureUserId()
        component.taskScheduler().scheduleTask(ConfigFetchOneTimeTaskOptions)
        component.taskScheduler().schedulePeriodicTask(ConfigFetchPeriodicTaskOptions)
    }
}
