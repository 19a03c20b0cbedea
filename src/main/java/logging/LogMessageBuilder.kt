package logging

import android.util.Log

/** Logs a value after its label as one debug line under tag. */
object LogMessageBuilder {
    @JvmStatic
    fun logValue(value: Int, label: String, tag: String) {
        Log.d(tag, label + value)
    }

    @JvmStatic
    fun logResult(value: Int, label: String, tag: String) = logValue(value, label, tag)
}
