/*
 * Records an uncaught exception as a JSON report file before the process ends. uncaughtException
 * calls writeReport, which builds the JSON from the message, trace, root cause and device fields.
 * Then, under the CrashReportFiles lock, it picks a free name, writes and syncs a temporary file,
 * renames it and prunes the directory. Any failure while reporting is swallowed, so the previous
 * handler or a direct kill still runs.
 */
package app.crash

import android.os.Build
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.util.Log
import app.util2.appendJsonField
import app.util2.appendJsonString
import app.util2.truncateUtf8
import app.vpn.SecurityScanner
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.system.exitProcess

//@formatter:off
internal class CrashReportHandler(
                private val directory: File,
                 private val deviceInfo: SecurityScanner,
    private val defaultHandler: UncaughtExceptionHandler?
) : UncaughtExceptionHandler {

    private fun writeReport(thread: Thread, e: Throwable) {

        val timestampMs = System.currentTimeMillis()
        val pid = Process.myPid()
        val exceptionClass = e.javaClass.name
        // Takes the first non-blank line of the message, trimmed; a null or all-blank message
        // gives an empty string, so crashMessage falls back to the bare class name.
        val messageLine = e.message //@formatter:off
            ?.lineSequence()
            ?.map  { it.trim() }
            ?.firstOrNull  { it.isNotEmpty() }
            ?: ""
         //@formatter:on
        val crashMessage = truncateUtf8(
            1024, if (messageLine.isEmpty()) exceptionClass else "$exceptionClass: $messageLine"
        )

        // Log.getStackTraceString can return an empty string, for example when an
        // UnknownHostException is in the chain, so the trace is then printed by hand.
        val trace = Log.getStackTraceString(e).ifEmpty { //@formatter:off
            val sw = StringWriter()
            PrintWriter(sw).use  {
                e.printStackTrace (it)
            }
            sw.toString()
        } //@formatter:on

        // Follow the cause chain, at most 32 levels deep, to the root cause.
        var root = e
        var depth = 0
        // The identity check stops a self-referencing cause and the cap bounds longer cycles; with
        // A caused by B caused by C, root ends at C.
        while (depth++ < 32) {
            val cause = root.cause
            if (cause == null || cause === root) break
            root = cause
        }
        val rootCauseClass = root.javaClass.name

        val extra = linkedMapOf<String, Any?>(
              "exception_class"   to exceptionClass,
              "root_cause"        to rootCauseClass,
              "pid"               to pid,
              "main_thread"       to (thread === Looper.getMainLooper().thread),
              "sdk_int"           to Build.VERSION.SDK_INT,
              "abi"               to Build.SUPPORTED_ABIS.joinToString(),
              "process_uptime_ms" to SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        )

        val json = buildString(trace.length + 1024) {

            append('{')
            // The boolean passed to appendJsonField is true only for this first field.
            appendJsonField("crash_type", "exception", true)
            appendJsonField("crash_message", truncateUtf8(1024, crashMessage), false)
            appendJsonField("stack_trace", truncateUtf8(32768, trace), false)
            appendJsonField("thread", thread.name, false)
            appendJsonField("process", deviceInfo.context as String, false)
            val isoDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(Date(timestampMs))
            appendJsonField("occurred_at", isoDate, false)
            appendJsonField("platform", deviceInfo.state as String, false)
            appendJsonField("os_version", deviceInfo.settings as String, false)
            appendJsonField("app_version", deviceInfo.holder as String, false)
            appendJsonField("device_model", deviceInfo.callback as String, false)
            append(",\"extra\":{")
            var firstExtra = true
            // Extras keep insertion order; booleans and integers go out as bare literals,
            // non-finite floats as null because JSON has no NaN or infinity, and anything else as
            // a quoted string.
            extra.forEach { (name, value) ->
                if (!firstExtra) append(',')
                appendJsonString(name)
                append(':')
                if (value == null) append("null")
                else {
                    when (value) {
                        is Boolean -> append(value.toString())
                        is Byte, is Short, is Int, is Long -> append(value.toString())
                        is Float -> if (value.isFinite()) append(value.toString()) else append("null")
                        is Double -> if (value.isFinite()) append(value.toString()) else append("null")
                        else -> appendJsonString(value.toString())
                    }
                }
                firstExtra = false
            }
            append("}}")
        }.toByteArray(Charsets.UTF_8)

        // The lock keeps two crashing threads from picking the same name or pruning while the
        // other writes.
        synchronized(CrashReportFiles) {
            // mkdirs fails if the directory appeared meanwhile, so isDirectory is checked again
            // before giving up.
            if (!directory.isDirectory && !directory.mkdirs() && !directory.isDirectory) {
                throw IOException("Cannot create ${directory.path}")
            }
            var candidate = timestampMs
            var target = File(directory, "$candidate-$pid.json")
            var attempts = 0
            // On a clash the timestamp part rises by one per try, so if 5000-42.json exists
            // 5001-42.json is tried, for up to 1000 tries.
            while (target.exists()) {

                if (++attempts > 1000) throw IOException("No free report name")
                candidate++
                target = File(directory, "$candidate-$pid.json")
            }

            // Written to a temporary file first and renamed once complete.
            val temp = File(directory, "${target.name}.tmp")
            // Syncing before the rename means a report only appears under its final name with all
            // its bytes on disk; on failure the partial temporary is deleted and the error
            // rethrown.
            try {
                FileOutputStream(temp).use  {
                    it.write(json)
                    it.flush()
                    it.fd.sync()
                }
                if (!temp.renameTo(target)) throw IOException("Cannot rename ${temp.name}")
            } catch (e: IOException) {

                temp.delete()
                throw e
            }
            // The new report's name is passed so pruning never removes it.
            CrashReportFiles.cleanUp(directory, timestampMs, target.name)
        }
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {

        try {
            writeReport(thread, error)
        } catch (e: Throwable) {
            // Writing the report is best effort; the crash is handled below either way.
        }
        if (defaultHandler == null) {


            Process.killProcess(Process.myPid())
            exitProcess(10)
        } else {
            defaultHandler.uncaughtException(thread, error)
        }
    }
}
//@formatter:on
