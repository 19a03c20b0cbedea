package ir.tapsell.mediation.core.utils.common

/**
 * A stage that completes once. Actions handed to [wait] run when it completes, or at once on the
 * caller's thread when it already has.
 */
class LifecycleState {
    private val waiting = mutableListOf<() -> Unit>()
    @Volatile
    private var completed = false

    fun isCompleted(): Boolean = completed

    fun complete() {
        val actions = synchronized(this) {
            if (completed) return
            completed = true
            waiting.toList().also { waiting.clear() }
        }
        actions.forEach { it() }
    }

    fun wait(todo: () -> Unit) {
        val runNow = synchronized(this) {
            if (!completed) waiting += todo
            completed
        }
        if (runNow) todo()
    }
}
