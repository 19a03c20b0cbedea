/*
 * Mutable state shared across WorkManagerInitAction retries: the lifecycle to notify, the context,
 * and the retry count.
 */
package ir.tapsell.mediation.core.internal

import android.content.Context

import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.millis

internal class WorkManagerInitState(
    val coreLifecycle: CoreLifecycle,
    val context: Context
) {
    var retryCount: Int = 0

    companion object {
        val initRetryDelay: Time = millis(1000L)
    }
}
