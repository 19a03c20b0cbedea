package ir.tapsell.mediation.core.utils.common

import java.util.concurrent.TimeUnit

/**
 * An amount of time in a unit. Two times are equal when they span the same milliseconds.
 */
class Time(val value: Long, val unit: TimeUnit) : Comparable<Time> {
    fun toMillis(): Long = unit.toMillis(value)

    operator fun minus(other: Time): Time = millis(toMillis() - other.toMillis())

    operator fun plus(other: Time): Time = millis(toMillis() + other.toMillis())

    override fun compareTo(other: Time): Int = toMillis().compareTo(other.toMillis())

    override fun equals(other: Any?): Boolean = other is Time && other.toMillis() == toMillis()

    override fun hashCode(): Int = toMillis().hashCode()

    override fun toString(): String = "${toMillis()}ms"
}

fun millis(value: Long) = Time(value, TimeUnit.MILLISECONDS)
fun seconds(value: Long) = Time(value, TimeUnit.SECONDS)
fun minutes(value: Long) = Time(value, TimeUnit.MINUTES)
fun hours(value: Long) = Time(value, TimeUnit.HOURS)
fun days(value: Long) = Time(value, TimeUnit.DAYS)

@JvmName("toMillisTime")
fun Long.millis() = millis(this)
@JvmName("toSecondsTime")
fun Long.seconds() = seconds(this)

/** The wall-clock time of this device. */
fun now() = millis(System.currentTimeMillis())
