package com.gartenix.android.vless

/**
 * Per-kind limiter for failure lines: within each window of [windowMs] the first [burst]
 * lines of a kind pass to [sink]; the rest are counted, and a single summary line with
 * the latest of them is emitted when the window rolls over or on [flush].
 *
 * Thread-safe by the class lock.
 */
internal class FailureLineLimiter(
    private val burst: Int = DEFAULT_BURST,
    private val windowMs: Long = DEFAULT_WINDOW_MS,
    private val clock: () -> Long,
    private val sink: (String) -> Unit,
) {
    class Window(var startMs: Long) {
        var passed = 0
        var suppressed = 0
        var latest: String? = null
    }

    private val windows = HashMap<String, Window>()

    @Synchronized
    fun record(kind: String, line: String) {
        val nowMs = clock()
        var w = windows[kind]
        // A clock that went backwards also reopens the window.
        if (w == null || nowMs - w.startMs >= windowMs || nowMs < w.startMs) {
            w?.let { emitSummary(it) }
            w = Window(nowMs).also { windows[kind] = it }
        }
        if (w.passed < burst) {
            w.passed++
            sink(line)
        } else {
            w.suppressed++
            w.latest = line
        }
    }

    /** Flush all open windows: emit pending summaries and close them. */
    @Synchronized
    fun flush() {
        windows.values.forEach { emitSummary(it) }
        // After a flush, the next line of any kind opens a fresh window.
        windows.clear()
    }

    private fun emitSummary(w: Window) {
        val latest = w.latest ?: return // an unsuppressed window leaves no trace
        // Integer division, so a window under 1000 ms reads "0s".
        sink("${w.suppressed} more like this in ${windowMs / 1000}s, latest: $latest")
        w.suppressed = 0
        w.latest = null
    }

    companion object {
        const val DEFAULT_BURST = 3
        const val DEFAULT_WINDOW_MS = 30_000L
    }
}
