package logging

/** One step of a data class's hash: the value's hash (0 for null) added, then multiplied. */
object LogMessageBuilder {
    @JvmStatic
    fun mixHash(hash: Int, multiplier: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * multiplier
}
