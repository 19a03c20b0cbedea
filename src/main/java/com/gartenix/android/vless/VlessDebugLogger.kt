package com.gartenix.android.vless

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Simple SharedPreferences-backed debug logger for VLESS troubleshooting
 */
object VlessDebugLogger {
    private const val TAG = "VlessDebugLogger"

    /** Maximum number of log entries retained. Oldest are dropped when exceeded (FIFO). */
    private const val MAX_LINES = 200

    /** Hard cap on a single log line's length. */
    private const val MAX_LINE_CHARS = 1000

    /**
     * Stays null until init; until then entries go only to Logcat and getLogs reports "Logger not
     * initialized".
     */
    private var prefs: SharedPreferences? = null
    /**
     * SimpleDateFormat is not thread-safe, so it is only used while holding lock.
     */
    private val dateFormatter = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
    private val lock = Any()
    private const val PREFS_NAME = "vless_debug_prefs"
    private const val KEY_LOGS = "vless_debug_logs"

    fun init(context: Context) {
        synchronized(lock) {
            // A repeat init keeps the first prefs. The application context is used so this
            // singleton never holds an Activity.
            if (prefs != null) return
            prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
        log("VlessDebugLogger initialized")
    }

    /** Sanitise and bound a message before it becomes a single persisted line. */
    private fun toLine(message: String): String {
        val scrubbed = LogScrubber.scrub(message)
        // Collapse any CR/LF so an entry can never split into multiple lines.
        val collapsed = scrubbed.replace(Regex("\\r\\n|[\\r\\n]"), " | ")
        return if (collapsed.length > MAX_LINE_CHARS) {
            // Keeps 999 chars plus the ellipsis, so a 1500-char message becomes exactly
            // MAX_LINE_CHARS.
            collapsed.take(MAX_LINE_CHARS - 1) + "\u2026"
        } else {
            collapsed
        }
    }

    fun log(message: String, tag: String = "VLESS") {
        synchronized(lock) {
            val timestamp = dateFormatter.format(Date())
            val line = "[$timestamp] $tag: ${toLine(message)}"
            Log.d(TAG, line)

            prefs?.let { sharedPrefs ->
                try {
                    val existing = sharedPrefs.getString(KEY_LOGS, "") ?: ""
                    val updated = if (existing.isEmpty()) line else "$existing\n$line"
                    // Every call rereads, appends, splits and rewrites the whole stored log.
                    val lines = updated.split("\n")
                    // Keep only the most recent MAX_LINES (FIFO).
                    val trimmed = if (lines.size > MAX_LINES) {
                        lines.takeLast(MAX_LINES).joinToString("\n")
                    } else {
                        updated
                    }
                    // apply() persists asynchronously, so disk write failures never reach this
                    // catch.
                    sharedPrefs.edit().putString(KEY_LOGS, trimmed).apply()
                } catch (e: Exception) {
                    Log.e(TAG, "Error writing log: ${e.message}")
                }
            }
        }
    }

    fun getLogs(): String {
        synchronized(lock) {
            // "No logs available" means initialized but nothing stored, for example right after a
            // clear.
            return prefs?.getString(KEY_LOGS, "No logs available") ?: "Logger not initialized"
        }
    }

    fun clearLogs() {
        synchronized(lock) {
            prefs?.edit()?.remove(KEY_LOGS)?.apply()
            // JVM monitors are reentrant, so calling log under the lock is fine. This entry means
            // the count after a clear is 1, not 0.
            log("Logs cleared")
        }
    }

    fun getLogCount(): Int {
        synchronized(lock) {
            val content = prefs?.getString(KEY_LOGS, "") ?: ""
            // An empty string would split into one element, so empty is special-cased to 0.
            return if (content.isEmpty()) 0 else content.split("\n").size
        }
    }

    // ----------------------------------------------------------------
    // Convenience methods for common VLESS events
    // ----------------------------------------------------------------

    fun logConnect(server: String, port: Int, protocol: String) {
        log("=== CONNECT ATTEMPT ===", "CONN")
        log("Server: $server:$port", "CONN")
        log("Protocol (mimicry): $protocol", "CONN")
    }

    fun logHandshake(step: String, success: Boolean, details: String = "") {
        val status = if (success) "SUCCESS" else "FAILED"
        val message = if (details.isEmpty()) {
            "Handshake $step: $status"
        } else {
            "Handshake $step: $status - $details"
        }
        log(message, "HANDSHAKE")
    }

    fun logTls(step: String, details: String = "") {
        val message = if (details.isEmpty()) step else "$step - $details"
        log(message, "TLS")
    }

    fun logState(state: String, details: String = "") {
        val message = if (details.isEmpty()) "State: $state" else "State: $state - $details"
        log(message, "STATE")
    }

    fun logPacket(direction: String, bytes: Int, packetNumber: Long, totalBytes: Long) {
        // Log the first five packets, then only every 100th
        if (packetNumber <= 5 || packetNumber % 100 == 0L) {
            log("$direction Packet #$packetNumber: $bytes bytes (total: $totalBytes)", "PACKET")
        }
    }

    /** Format an error line; the message and throwable are described by [LogScrubber]. */
    private fun errorLine(operation: String, message: String, e: Throwable?): String =
        "ERROR in $operation: ${LogScrubber.describe(message, e)}"

    fun logError(operation: String, error: String) {
        // This overload skips LogScrubber.describe, but toLine still scrubs the whole message.
        log("ERROR in $operation: $error", "ERROR")
    }

    fun logError(operation: String, message: String, e: Throwable?) {
        log(errorLine(operation, message, e), "ERROR")
    }

    fun logNetworkPath(info: String) {
        log("Network: $info", "NETWORK")
    }

    // ----------------------------------------------------------------
    // Repeating-error deduplication.
    //
    // The suppression logic lives in [FailureLineLimiter];
    // this just wires it to the log sink and a monotonic clock.
    // ----------------------------------------------------------------
    private val repeatingErrors = FailureLineLimiter(
        clock = SystemClock::elapsedRealtime,
        sink = { line -> log(line, "ERROR") }
    )

    /** Like [logError] but routed through the repeating-error limiter. */
    fun logRepeatingError(operation: String, message: String, e: Throwable? = null) {
        // The error line is formatted on every call, before the limiter sees it. Its clock is
        // elapsedRealtime, so wall-clock changes do not affect its timing.
        repeatingErrors.record(operation, errorLine(operation, message, e))
    }

    /** Flush any pending repeat summary to the log. */
    fun flushRepeatingErrors() = repeatingErrors.flush()
}
