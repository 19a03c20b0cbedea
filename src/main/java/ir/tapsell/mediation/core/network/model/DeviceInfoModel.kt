package ir.tapsell.mediation.core.network.model

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import ir.tapsell.mediation.core.internal.MobileServicesInfo
import java.util.Locale
import javax.inject.Inject

/**
 * What the SDK tells its server about this device and app.
 */
data class DeviceInfoModel(
    val androidId: String?,
    val brand: String,
    val model: String,
    val osVersion: Int,
    val language: String,
    val packageName: String,
    val appVersionCode: Long,
    val mobileServicesVersion: Long?,
)

class DeviceInfoModelProvider @Inject constructor(private val context: Context) {
    @SuppressLint("HardwareIds")
    fun getDeviceInfo(): DeviceInfoModel {
        val packageManager = context.packageManager
        val appVersion = runCatching {
            packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        }.getOrDefault(0L)
        return DeviceInfoModel(
            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            brand = Build.BRAND,
            model = Build.MODEL,
            osVersion = Build.VERSION.SDK_INT,
            language = Locale.getDefault().language,
            packageName = context.packageName,
            appVersionCode = appVersion,
            mobileServicesVersion = mobileServicesInfo(packageManager).apkVersion,
        )
    }

    private fun mobileServicesInfo(packageManager: PackageManager) = MobileServicesInfo(
        runCatching { packageManager.getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).longVersionCode }.getOrNull(),
    )

    private companion object {
        const val GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms"
    }
}

/** The body of the user-id request. */
data class UserIdRequest(val deviceInfo: DeviceInfoModel)
