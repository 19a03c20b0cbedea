@file:JvmName("CrashCaptureKt")

package app.util2

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import app.auth.PlatformCompat
import app.crash.CrashReportHandler
import app.vpn.SecurityScanner
import com.gartenix.android.OrbApplication
import java.io.File

/**
 * Install the crash capture handler under `crashes` in [filesDir], handing it
 * the previous default handler. Does nothing when a [CrashReportHandler] is
 * already installed. A field that cannot be read is logged and replaced by a
 * fallback value.
 */
public fun OrbApplication.installCrashHandler() {
    // Captured before replacement so the new handler can pass crashes on to it.
    val previous = Thread.getDefaultUncaughtExceptionHandler()

    // A repeated call would otherwise chain a second crash handler onto the first.
    if (previous is CrashReportHandler) return

    val base = File(filesDir, "crashes")

    val packageName = try { readProcessName() } catch (e: Throwable) {
    Log.w(TAG, "Crash report field unavailable: ${e.javaClass.simpleName}"); this.packageName }
    val appVersion = try { versionString() } catch (e: Throwable) {
    Log.w(TAG, "Crash report field unavailable: ${e.javaClass.simpleName}"); "unknown" }
    val osVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
    val deviceInfo = "${Build.MANUFACTURER} ${Build.MODEL}"
    val deviceType = try { deviceTypeName() } catch (e: Throwable) {
    Log.w(TAG, "Crash report field unavailable: ${e.javaClass.simpleName}"); "android" }
    val scanner = SecurityScanner(
        packageName,
        appVersion,
        osVersion,
        deviceInfo,
        deviceType,
    )
    Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler(base, scanner, previous))
}

/**
 * Device-type token: "firetv" or "android_tv" on a TV, depending on whether
 * the manufacturer is Amazon, otherwise "android".
 */
public fun OrbApplication.deviceTypeName(): String {
    val uiMode = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    // A missing UI mode service counts as not a TV.
    val isTv = uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    if (!isTv) return "android"
    val manufacturer = Build.MANUFACTURER.lowercase()
    return if (manufacturer.contains("amazon")) "firetv" else "android_tv"
}

/** Process name, read from /proc/self/cmdline when the platform does not provide it. */
public fun OrbApplication.readProcessName(): String {
    // Application.getProcessName exists only from API 28.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
    }
    val raw = File("/proc/self/cmdline").readBytes()
    // cmdline holds NUL-separated arguments; the first one is the process name, or the whole
    // buffer if no NUL.
    val nul = raw.indexOf(0.toByte()).let { if (it < 0) raw.size else it }
    // An empty or blank read falls back to the package name.
    return String(raw, 0, nul, Charsets.UTF_8).trim().ifEmpty { packageName }
}

public fun OrbApplication.versionString(): String {
    // From SDK 33 the flags-object overload of getPackageInfo is used.
    val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
        packageManager.getPackageInfo(packageName, PlatformCompat.packageInfoFlagsNone())
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }
    @Suppress("DEPRECATION")
    val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageInfo.longVersionCode
    } else {
        packageInfo.versionCode.toLong()
    }
    val name = packageInfo.versionName ?: "unknown"
    // E.g. name "1.2.3" and code 45 give "1.2.3+45".
    return "$name+$code"
}

private const val TAG = "CrashCapture"
