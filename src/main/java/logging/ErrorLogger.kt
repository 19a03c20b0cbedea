package logging

import android.util.Log

/**
 * Logs a failure as one line, prefix then detail, under tag. The callers name the same call
 * after what failed.
 */
object ErrorLogger {
    @JvmStatic
    fun log(prefix: String, detail: String?, tag: String) {
        Log.e(tag, prefix + detail)
    }

    @JvmStatic
    fun error(prefix: String, detail: String?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun logFailure(prefix: String, detail: String?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun logError(prefix: String, detail: String?, tag: String) = log(prefix, detail, tag)

    /** A failure that the caller gets over, logged as a warning. */
    @JvmStatic
    fun logWarning(prefix: String, detail: String?, tag: String) {
        Log.w(tag, prefix + detail)
    }

    @JvmStatic
    fun logForwardError(prefix: String, detail: String?, tag: String) = log(prefix, detail, tag)

    @JvmStatic
    fun logCloseError(prefix: String, detail: String?, tag: String) = log(prefix, detail, tag)

    /** The same line for what went right, at info level. */
    @JvmStatic
    fun logInfo(prefix: String, detail: String?, tag: String) {
        Log.i(tag, prefix + detail)
    }
}
