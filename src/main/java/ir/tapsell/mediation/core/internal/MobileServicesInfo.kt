/*
 * Holds one optional APK version; null means none was given.
 */
package ir.tapsell.mediation.core.internal

internal data class MobileServicesInfo(
    val apkVersion: Long?,
)
