package ir.tapsell.mediation.core.di

import android.content.Context
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.CoreLifecycle
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.ServiceGenerator
import ir.tapsell.mediation.core.tasks.ConfigFetchTask
import ir.tapsell.mediation.core.tasks.UserIdRequestTask
import ir.tapsell.mediation.core.user.UserIdProvider
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper
import okhttp3.OkHttpClient

/**
 * The core module's shared objects, used by the other modules.
 */
internal interface CoreComponent : TapsellModuleComponent {
    fun context(): Context
    fun coreLifecycle(): CoreLifecycle
    fun okhttpClient(): OkHttpClient
    fun tapsellStorage(): TapsellStorage
    fun tapsellMoshi(): TapsellMoshi
    fun tapsellConfig(): CoreConfig
    fun taskScheduler(): TaskScheduler
    fun serviceGenerator(): ServiceGenerator
    fun userIdProvider(): UserIdProvider
    fun applicationInfoHelper(): ApplicationInfoHelper
    fun inject(task: ConfigFetchTask)
    fun inject(task: UserIdRequestTask)
}
