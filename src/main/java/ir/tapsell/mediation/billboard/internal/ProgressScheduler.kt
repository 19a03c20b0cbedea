/*
 * Polls media3 players for playback progress on a single-thread executor, keeping one chain of
 * ticks per string id. schedule cancels any pending action for the id and stores a new
 * ScheduledTask. That task's runnable reads the player, notifies listeners and then calls schedule
 * again with the same arguments. scheduledTasks is the shared state that maps each id to its
 * current action.
 */
package ir.tapsell.mediation.billboard.internal

import androidx.media3.common.Player

import ir.tapsell.mediation.core.internal.TapsellExecutor
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.now

internal class ProgressScheduler {
    val executor = TapsellExecutor("progress-scheduler", 1)
    val scheduledTasks = mutableMapOf<String, ScheduledTask>()

    val listeners = mutableMapOf<String, ProgressListeners>()

    fun schedule(id: String, delay: Time, player: Player, listeners: ProgressListeners) {
        // A repeat call for the same id replaces the task that the pending tick runs.
        // Reports playback progress and completion, then re-arms itself for the next tick
        scheduledTasks[id] = ScheduledTask(Runnable {
            if (player.isPlaying) {
                val currentPosition = player.currentPosition
                val duration = player.duration
                // A duration that is zero or negative is never reported as progress, so listeners
                // never see a zero denominator.
                if (duration > 0L) {
                    val progress = ProgressUpdate(currentPosition, duration)
                    listeners.progressListeners.forEach { it(progress) }
                }
                if (duration > 0L && player.currentPosition >= duration) {
                    listeners.completionListeners.forEach { it() }
                }
            }
            schedule(id, delay, player, listeners)
        }, now(), delay)
        executor.schedule(delay, PostRunScheduledTask(this, id))
    }
}
