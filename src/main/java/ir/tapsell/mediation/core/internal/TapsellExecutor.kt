package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.TapsellUnhandledException
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.Time

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * A scheduled thread pool that supports delayed execution and logs
 * unhandled exceptions of its tasks.
 */
internal open class TapsellExecutor(
    val name: String,
    core: Int = 1
) : ScheduledThreadPoolExecutor(core) {

    /**
     * Global exception shield for internal worker threads.
     *
     * This hook logs unexpected exceptions from [Runnable]s or [Future]s.
     */
    override fun afterExecute(runnable: Runnable, exception: Throwable?) {
        super.afterExecute(runnable, exception)

        var err = exception

        // Unwrap Future-style tasks so SDK exceptions are not swallowed silently.
        if (err == null && runnable is Future<*>) {
            try {
                // Only a finished Future is read, so get() never blocks the worker thread.
                if (runnable.isDone) {
                    runnable.get()
                }
            } catch (e: CancellationException) {
                err = e
            } catch (e: ExecutionException) {
                // Logs the task's own exception rather than the ExecutionException wrapper.
                err = e.cause
            } catch (e: InterruptedException) {
                // Restores the interrupt flag instead of swallowing it. Nothing is logged in that
                // case.
                Thread.currentThread().interrupt()
            }
        }

        if (err != null) {
            Tlog.wtf(
                LogTag.T_TAPSELL(),
                "Unhandled exception occurred in Tapsell SDK",
                TapsellUnhandledException(err),
                "Thread" to name
            )
        }
    }

    /**
     * Schedules a delayed block with explicit timing.
     */
    open fun schedule(delay: Time, f: () -> Unit) {
        // Tasks sent through schedule are wrapped in a Future. A throw in f is therefore caught
        // there and reaches afterExecute through get(), not through the exception argument.
        super.schedule(Runnable { f() }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }
}
