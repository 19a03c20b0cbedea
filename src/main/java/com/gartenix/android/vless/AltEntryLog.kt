package com.gartenix.android.vless

import android.util.Log

/**
 * android.util.Log wrappers that redact remembered alt-entry addresses from every message.
 * A throwable whose stack trace would reveal one is logged as redacted text instead of
 * being handed to Log.
 */
object AltEntryLog {

    fun v(tag: String?, msg: String): Int = Log.v(tag, LogScrubber.redactAltEntry(msg))

    fun d(tag: String?, msg: String): Int = Log.d(tag, LogScrubber.redactAltEntry(msg))

    fun i(tag: String?, msg: String): Int = Log.i(tag, LogScrubber.redactAltEntry(msg))

    fun w(tag: String?, msg: String): Int = Log.w(tag, LogScrubber.redactAltEntry(msg))

    fun e(tag: String?, msg: String): Int = Log.e(tag, LogScrubber.redactAltEntry(msg))

    fun d(tag: String?, msg: String?, tr: Throwable?): Int {
        // Log would print the throwable's trace unredacted, so a trace holding an address is
        // folded into the message text and redacted there.
        if (tr != null && hidesSomething(tr)) {
            return Log.d(tag, withTrace(msg, tr))
        }
        // With nothing to hide, the throwable passes through unchanged and a null message stays
        // null.
        return Log.d(tag, redact(msg), tr)
    }

    fun i(tag: String?, msg: String?, tr: Throwable?): Int {
        if (tr != null && hidesSomething(tr)) {
            return Log.i(tag, withTrace(msg, tr))
        }
        return Log.i(tag, redact(msg), tr)
    }

    fun w(tag: String?, msg: String?, tr: Throwable?): Int {
        if (tr != null && hidesSomething(tr)) {
            return Log.w(tag, withTrace(msg, tr))
        }
        return Log.w(tag, redact(msg), tr)
    }

    fun e(tag: String?, msg: String?, tr: Throwable?): Int {
        if (tr != null && hidesSomething(tr)) {
            return Log.e(tag, withTrace(msg, tr))
        }
        return Log.e(tag, redact(msg), tr)
    }

    // True when the throwable's stack trace contains a remembered alt-entry address.
    private fun hidesSomething(tr: Throwable): Boolean {
        val scrubber = LogScrubber
        // With no address remembered, building the stack trace is skipped.
        if (!scrubber.hasAltEntry()) return false
        val trace = Log.getStackTraceString(tr)
        // Any change made by redaction means an address appears in the trace.
        return scrubber.redactAltEntry(trace) != trace
    }

    private fun redact(msg: String?): String? = msg?.let { LogScrubber.redactAltEntry(it) }

    // The redacted message followed by the redacted stack trace, as one text.
    private fun withTrace(msg: String?, tr: Throwable): String {
        // A null message leaves the trace alone after a leading newline.
        val head = redact(msg) ?: ""
        return "$head\n${LogScrubber.redactAltEntry(Log.getStackTraceString(tr))}"
    }
}
