package ir.tapsell.mediation.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import javax.inject.Inject

/**
 * Reads what the package manager knows of this app.
 */
class ApplicationInfoHelper @Inject constructor(private val context: Context) {
    fun getManifestMetaData(): Bundle? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    /** The package of the store that installed this app, or null when unknown. */
    fun getInstallerPackageName(): String? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()

    fun isAppInstalledFromGooglePlay(): Boolean = getInstallerPackageName() == GOOGLE_PLAY_PACKAGE

    private companion object {
        const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    }
}
