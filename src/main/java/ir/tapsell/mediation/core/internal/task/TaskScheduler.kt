package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import ir.tapsell.mediation.core.internal.CoreLifecycle
import ir.tapsell.mediation.core.internal.UniqueWorkEnqueueAction
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.seconds
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Schedules the SDK's tasks as unique WorkManager work named by their task id, once WorkManager
 * is available.
 */
class TaskScheduler @Inject internal constructor(
    val context: Context,
    private val coreLifecycle: CoreLifecycle,
) {
    fun scheduleTask(options: OneTimeTaskOptions) = coreLifecycle.waitForWorkManagerInit {
        val request = OneTimeWorkRequest.Builder(options.task().java)
            .configure(options)
            .apply { options.initialDelay()?.let { setInitialDelay(it.toMillis(), TimeUnit.MILLISECONDS) } }
            .build()
        UniqueWorkEnqueueAction(this, options.taskId(), options) { request }()
    }

    fun schedulePeriodicTask(options: PeriodicTaskOptions) = coreLifecycle.waitForWorkManagerInit {
        val interval = options.repeatInterval().toMillis()
        val request = PeriodicWorkRequest.Builder(
            options.task().java,
            interval, TimeUnit.MILLISECONDS,
            options.flexibilityTime()?.toMillis() ?: interval, TimeUnit.MILLISECONDS,
        ).configure(options).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            options.taskId(),
            options.existingWorkPolicy() ?: ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }

    fun cancelTask(taskId: String) = coreLifecycle.waitForWorkManagerInit {
        WorkManager.getInstance(context).cancelUniqueWork(taskId)
    }

    private fun <B : WorkRequest.Builder<B, *>> B.configure(options: TaskOptions): B =
        setInputData(
            Data.Builder()
                .putString(TASK_NAME_KEY, options.taskId())
                .putInt(MAX_ATTEMPTS_KEY, options.maxAttemptsCount())
                .build(),
        )
            .setConstraints(Constraints.Builder().setRequiredNetworkType(options.networkType()).build())
            .setBackoffCriteria(options.backoffPolicy(), options.backoffDelay().toMillis(), TimeUnit.MILLISECONDS)

    companion object {
        const val TASK_NAME_KEY = "%task_name"
        const val MAX_ATTEMPTS_KEY = "%max_attempts"
    }
}

/**
 * What a task is and how WorkManager runs it. A maximum of -1 means no limit.
 */
abstract class TaskOptions {
    abstract fun task(): KClass<out BasicTapsellTask>
    abstract fun taskId(): String
    open fun maxAttemptsCount(): Int = -1
    open fun networkType(): NetworkType = NetworkType.NOT_REQUIRED
    open fun backoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL
    open fun backoffDelay(): Time = seconds(30L)
}

abstract class OneTimeTaskOptions : TaskOptions() {
    /** Null keeps work already queued under the same id. */
    open fun existingWorkPolicy(): ExistingWorkPolicy? = null
    open fun initialDelay(): Time? = null
}

abstract class PeriodicTaskOptions : TaskOptions() {
    abstract fun repeatInterval(): Time
    open fun flexibilityTime(): Time? = null
    open fun existingWorkPolicy(): ExistingPeriodicWorkPolicy? = null
}
