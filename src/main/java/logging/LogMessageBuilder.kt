package logging

import android.util.Log

/**
 * Logs a value after its label as one debug line under tag; also one step of a data class's
 * hash.
 */
object LogMessageBuilder {
    @JvmStatic
    fun logValue(value: Int, label: String, tag: String) {
        Log.d(tag, label + value)
    }

    @JvmStatic
    fun logResult(value: Int, label: String, tag: String) = logValue(value, label, tag)

    /** The value's hash (0 for null) added, then multiplied. */
    @JvmStatic
    fun mixHash(hash: Int, multiplier: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * multiplier
}
