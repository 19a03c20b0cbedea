package app.vpn

import android.os.Handler
import android.os.Looper

/**
 * Main thread execution - lazy-initialized handler for UI thread callbacks.
 */
object MainThreadRunner {
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Run code on the main thread.
     * If already on main thread, executes immediately.
     * Otherwise posts to main thread.
     */
    fun runOnMain(block: () -> Unit) {
        // On the main thread the block runs synchronously, before runOnMain returns, rather than
        // being queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * Post a runnable to be executed after a delay.
     * Returns a handle that removes the pending runnable.
     */
    fun runDelayed(delayMs: Long, block: () -> Unit): () -> Unit {
        // One Runnable instance is kept so the returned handle can remove exactly this post.
        // Calling the handle after it has run has no effect.
        val runnable = Runnable(block)
        mainHandler.postDelayed(runnable, delayMs)
        return { mainHandler.removeCallbacks(runnable) }
    }
}
