package ir.tapsell.mediation.core.internal

import androidx.work.Data
import ir.tapsell.mediation.core.internal.task.TaskScheduler

/** The task's maximum attempts, -1 when unlimited. */
internal fun Data.maxAttempts(): Int = getInt(TaskScheduler.MAX_ATTEMPTS_KEY, -1)
