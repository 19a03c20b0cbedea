package ir.tapsell.mediation.core.internal.log

import android.util.Log

enum class LogLevel(val priority: Int) {
    TRACE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    WTF(Log.ASSERT),
}

/**
 * One log entry, built step by step and written by [log].
 */
class LogItem(val level: LogLevel) {
    var message: String = ""
        private set
    val tags = mutableListOf<String>()
    var throwable: Throwable? = null
        private set
    val data = linkedMapOf<String, Any?>()
    var isSentryReport = false
        private set
    var includeDataInLogCat = false
        private set

    fun message(message: String) = apply { this.message = message }
    fun withTag(tag: String) = apply { tags += tag }
    fun withTags(vararg tags: String) = apply { this.tags += tags }
    fun withError(throwable: Throwable?) = apply { this.throwable = throwable }
    fun withData(key: String, value: Any?) = apply { data[key] = value }
    fun reportToSentry() = apply { isSentryReport = true }
    fun forceLogCatLogDataInclusion() = apply { includeDataInLogCat = true }
    fun log() = Tlog.log(this)
}

/**
 * The SDK's logger. Entries go to logcat under the "Tapsell" tag with their own tags in front of
 * the message; data is added from WARN up, or when forced. Entries marked with reportToSentry are
 * also handed to the Sentry module once it has registered its reporter.
 */
object Tlog {
    /** Set by the Sentry module; receives the entries marked for Sentry. */
    @Volatile
    var sentryReporter: ((LogItem) -> Unit)? = null

    val error: LogItem get() = LogItem(LogLevel.ERROR)
    val info: LogItem get() = LogItem(LogLevel.INFO)

    fun trace(source: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.TRACE, listOf(source), message, null, values)

    fun trace(source: String, tag: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.TRACE, listOf(source, tag), message, null, values)

    fun trace(source: String, tag: String, tag2: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.TRACE, listOf(source, tag, tag2), message, null, values)

    fun debug(source: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.DEBUG, listOf(source), message, null, values)

    fun debug(source: String, tag: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.DEBUG, listOf(source, tag), message, null, values)

    fun info(source: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.INFO, listOf(source), message, null, values)

    fun warn(source: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.WARN, listOf(source), message, null, values)

    fun warn(source: String, tag: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.WARN, listOf(source, tag), message, null, values)

    fun error(source: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.ERROR, listOf(source), message, null, values)

    fun error(source: String, tag: String, message: String, vararg values: Pair<String, Any?>) =
        log(LogLevel.ERROR, listOf(source, tag), message, null, values)

    fun error(source: String, message: String, throwable: Throwable?, vararg values: Pair<String, Any?>) =
        log(LogLevel.ERROR, listOf(source), message, throwable, values)

    fun error(source: String, throwable: Throwable) =
        log(LogLevel.ERROR, listOf(source), throwable.message ?: "", throwable, emptyArray())

    fun wtf(source: String, message: String, throwable: Throwable?, vararg values: Pair<String, Any?>) =
        log(LogLevel.WTF, listOf(source), message, throwable, values)

    private fun log(
        level: LogLevel,
        tags: List<String>,
        message: String,
        throwable: Throwable?,
        values: Array<out Pair<String, Any?>>,
    ) {
        val item = LogItem(level).message(message).withTags(*tags.toTypedArray()).withError(throwable)
        values.forEach { item.withData(it.first, it.second) }
        log(item)
    }

    fun log(item: LogItem) {
        val text = buildString {
            item.tags.forEach { append('[').append(it).append("] ") }
            append(item.message)
            if (item.data.isNotEmpty() && (item.includeDataInLogCat || item.level >= LogLevel.WARN)) {
                append(' ').append(item.data)
            }
            item.throwable?.let { append('\n').append(Log.getStackTraceString(it)) }
        }
        Log.println(item.level.priority, "Tapsell", text)
        if (item.isSentryReport) sentryReporter?.invoke(item)
    }
}
