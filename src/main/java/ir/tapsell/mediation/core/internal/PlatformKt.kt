/*
 * Holds the host platform in one file-level variable that starts as Unknown, is set from a name
 * string, and is read through platform() and the per-platform checks.
 */
@file:JvmName("PlatformKt")

package ir.tapsell.mediation.core.internal

private var currentPlatform: Platform = Platform.Unknown

fun platform() = currentPlatform

internal fun setPlatform(value: String) {
    // An unmatched name stores Invalid, replacing any earlier value.
    currentPlatform = check(value)
}

fun isCordova() = currentPlatform == Platform.Cordova
fun isFlutter() = currentPlatform == Platform.Flutter
fun isReactNative() = currentPlatform == Platform.ReactNative
fun isUnity() = currentPlatform == Platform.Unity
fun isAndroidNative() = currentPlatform == Platform.Android

// Matches the platform name case-insensitively; Invalid when nothing matches.
private fun check(value: String): Platform {
    return Platform.values().find { it.name.equals(value, true) } ?: Platform.Invalid
}
