/*
 * Runs tasks on the main thread by posting them to a Handler on the main Looper, built fresh for
 * each call. Any Throwable a task throws is caught and logged as an unhandled SDK error tagged
 * with this executor's name, so it does not crash the app.
 */
package ir.tapsell.mediation.core.internal

import android.os.Handler
import android.os.Looper
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.TapsellUnhandledException
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.Time

internal class UiThreadExecutor : TapsellExecutor(name = "ui thread") {
    override fun execute(command: Runnable) {
        // This always posts, even from the main thread, so the task runs later and never inline.
        Handler(Looper.getMainLooper()).post {
            try {
                command.run()
            } catch (e: Throwable) {
                Tlog.wtf(
                    LogTag.T_TAPSELL(),
                    "Unhandled exception occurred in Tapsell SDK",
                    TapsellUnhandledException(e),
                    "Thread" to name,
                )
            }
        }
    }

    override fun schedule(delay: Time, f: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                try {
                    f()
                } catch (e: Throwable) {
                    Tlog.wtf(
                        LogTag.T_TAPSELL(),
                        "Unhandled exception occurred in Tapsell SDK",
                        TapsellUnhandledException(e),
                        "Thread" to name,
                    )
                }
            },
            delay.toMillis(),
        )
    }
}
