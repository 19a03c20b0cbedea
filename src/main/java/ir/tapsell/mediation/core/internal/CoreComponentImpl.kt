package ir.tapsell.mediation.core.internal

import android.content.Context
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.ServiceGenerator
import ir.tapsell.mediation.core.network.model.DeviceInfoModelProvider
import ir.tapsell.mediation.core.tasks.ConfigFetchTask
import ir.tapsell.mediation.core.tasks.UserIdRequestTask
import ir.tapsell.mediation.core.user.UserIdProvider
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper
import okhttp3.OkHttpClient

/**
 * The core module's object graph: one instance of each, made on first use.
 */
internal class CoreComponentImpl(private val context: Context) : CoreComponent {
    private val coreLifecycle by lazy { CoreLifecycle() }
    private val moshi by lazy { TapsellMoshi() }
    private val storage by lazy { TapsellStorage(context, moshi) }
    private val config by lazy { CoreConfig(moshi, storage) }
    private val scheduler by lazy { TaskScheduler(context, coreLifecycle) }
    private val userIdStorage by lazy { UserIdStorage(storage) }
    private val client by lazy {
        OkHttpClient.Builder()
            .apply { NetworkInterceptors.interceptors(context, userIdStorage).forEach { addInterceptor(it) } }
            .build()
    }
    private val serviceGenerator by lazy { ServiceGenerator(client) }
    private val userIdProvider by lazy { UserIdProvider(coreLifecycle, userIdStorage, scheduler, config) }
    private val remoteDataSource by lazy {
        RemoteDataSource(DeviceInfoModelProvider(context), config, moshi, serviceGenerator)
    }
    private val applicationInfoHelper by lazy { ApplicationInfoHelper(context) }

    override fun context() = context
    override fun coreLifecycle() = coreLifecycle
    override fun okhttpClient() = client
    override fun tapsellStorage() = storage
    override fun tapsellMoshi() = moshi
    override fun tapsellConfig() = config
    override fun taskScheduler() = scheduler
    override fun serviceGenerator() = serviceGenerator
    override fun userIdProvider() = userIdProvider
    override fun applicationInfoHelper() = applicationInfoHelper

    override fun inject(task: ConfigFetchTask) {
        task.configProvider = ConfigProvider(coreLifecycle, userIdProvider, config)
        task.networkCourier = remoteDataSource
    }

    override fun inject(task: UserIdRequestTask) {
        task.networkCourier = remoteDataSource
    }
}
