package app.vpn

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import android.view.accessibility.AccessibilityManager
import app.auth.PlatformCompat
import com.gartenix.android.MainActivity
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.Locale

/**
 * Holds the state of several helpers; [type] tells which one an instance serves.
 *
 * ## Security Features:
 * - Accessibility service monitoring
 * - Device admin detection
 * - Known stalkerware keywords
 * - Permission analysis
 * - Root/su binary detection
 *
 * Other instances share files, report the display orientation, finish secure storage
 * migrations, keep a persisted topic operation queue or track adapter readiness.
 *
 * Kinds 0 (the security scanner) and 1 (crash device info), moved here from SecurityScanner.kt,
 * whose other kinds can't compile and stay out of the build (see README).
 */
class SecurityScanner {

  @JvmField
  val type: Int

  @JvmField
  var context: Any? = null

  @JvmField
  var holder: Any? = null

  @JvmField
  var settings: Any? = null

  @JvmField
  var callback: Any? = null

  @JvmField
  var state: Any? = null

  constructor(type: Int) {
    this.type = type
  }

  constructor(context: MainActivity) : this(0) {
    this.context = context
    holder = setOf(
      "com.mspy", "com.flexispy", "com.cocospy", "com.spyic", "com.hoverwatch", "com.spyfone",
      "com.ikeymonitor", "com.highstermobile", "com.minspy", "com.spyera", "com.thetruthspy",
      "com.mobilespy", "com.spymaster", "com.phonesheriff", "com.mobistealth", "com.spyzie",
      "com.xnspy", "com.clevguard", "com.kidsguard"
    )
    settings = setOf(
      "android.permission.READ_SMS", "android.permission.RECEIVE_SMS",
      "android.permission.READ_CALL_LOG", "android.permission.PROCESS_OUTGOING_CALLS",
      "android.permission.READ_CONTACTS", "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECORD_AUDIO",
      "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.BIND_ACCESSIBILITY_SERVICE",
      "android.permission.BIND_DEVICE_ADMIN", "android.permission.RECEIVE_BOOT_COMPLETED",
      "android.permission.SYSTEM_ALERT_WINDOW"
    )
    callback = listOf(
      "/system/app/Superuser.apk", "/system/xbin/su", "/system/bin/su", "/sbin/su",
      "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/sd/xbin/su",
      "/system/bin/failsafe/su", "/data/data/com.noshufou.android.su",
      "/data/data/eu.chainfire.supersu", "/data/data/com.koushikdutta.superuser",
      "/data/data/com.thirdparty.superuser", "/data/data/com.yellowes.su",
      "/system/app/SuperSU.apk", "/system/app/SuperSU/SuperSU.apk", "/system/app/Magisk.apk",
      "/sbin/magisk"
    )
    state = listOf(
      "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
      "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "",
      "com.kingroot.kinguser", "com.kingo.root", "com.kingouser.com"
    )
  }

  constructor(
    context: String?, appVersion: String, osVersion: String, deviceModel: String, token: String?
  ) : this(1) {
    this.context = context
    holder = appVersion
    settings = osVersion
    callback = deviceModel
    state = token
  }

  /**
   * Check root/su binary availability
   */
  fun checkRootStatus(): Map<String, Any> {
    val indicators = mutableListOf<String>()
    var isRooted = false

    for (path in callback as List<String>) {
      if (File(path).exists()) {
        indicators.add("Root binary found: $path")
        isRooted = true
      }
    }

    val pm = (context as MainActivity).packageManager
    for (pkg in state as List<String>) {
      try {
        pm.getPackageInfo(pkg, 0)
        indicators.add("Root manager app installed: $pkg")
        isRooted = true
      } catch (_: PackageManager.NameNotFoundException) {
      }
    }

    var suProcess: Process? = null
    try {
      val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "id"))
      suProcess = process
      val reader = BufferedReader(InputStreamReader(process.inputStream))
      var readResult: String? = null
      val readerThread = Thread {
        readResult = try { reader.readLine() } catch (_: Exception) { null }
      }
      readerThread.isDaemon = true
      readerThread.start()
      readerThread.join(5000)
      val output = readResult
      if (output != null && output.contains("uid=0")) {
        isRooted = true
        indicators.add("su command executed successfully")
      }
    } catch (_: Exception) {
    } finally {
      suProcess?.destroy()
    }

    val buildTags = Build.TAGS
    if (buildTags != null && buildTags.contains("test-keys")) {
      indicators.add("Build tags contain test-keys")
      isRooted = true
    }

    try {
      val debuggable = try {
        val process = Runtime.getRuntime().exec(arrayOf("getprop", "ro.debuggable"))
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        val line = reader.readLine()
        process.destroy()
        line
      } catch (_: Exception) {
        null
      }
      if (debuggable == "1") {
        indicators.add("Device is debuggable (ro.debuggable=1)")
      }
    } catch (_: Exception) {
    }

    return mapOf(
      "isRooted" to isRooted,
      "indicators" to indicators,
      "confidence" to if (indicators.isNotEmpty()) minOf(100, indicators.size * 25) else 0
    )
  }

  /**
   * Get all enabled accessibility services
   */
  fun getAccessibilityServices(): ArrayList<Map<String, Any?>> {
    val activity = context as MainActivity
    val services = ArrayList<Map<String, Any?>>()

    try {
      val am = activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
      val enabled =
        am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)

      for (service in enabled) {
        val resolveInfo = service.resolveInfo
        val serviceInfo = resolveInfo.serviceInfo

        services.add(
          mapOf(
            "package_name" to serviceInfo.packageName,
            "service_name" to serviceInfo.name,
            "label" to resolveInfo.loadLabel(activity.packageManager).toString(),
            "description" to service.description,
            "capabilities" to service.capabilities,
            "is_system" to ((serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0),
            "is_suspicious" to isSuspiciousService(serviceInfo.packageName)
          )
        )
      }
    } catch (e: Exception) {
      Log.e("SecurityScanner", "Error getting accessibility services", e)
    }

    return services
  }

  /**
   * Get package details
   */
  fun getPackageDetails(packageName: String): Map<String, Any?> {
    val pm: PackageManager = (context as MainActivity).packageManager

    return try {
      val info: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        pm.getPackageInfo(
          packageName,
          PlatformCompat.packageInfoFlagsAll()
        )
      } else {
        @Suppress("DEPRECATION")
        pm.getPackageInfo(
          packageName,
          PackageManager.GET_PERMISSIONS or PackageManager.GET_ACTIVITIES or
              PackageManager.GET_SERVICES or PackageManager.GET_RECEIVERS or
              PackageManager.GET_SIGNATURES or PackageManager.GET_META_DATA
        )
      }

      val appInfo = info.applicationInfo

      mapOf<String, Any?>(
        "package_name" to packageName,
        "app_name" to (appInfo?.let { pm.getApplicationLabel(it).toString() } ?: packageName),
        "version_name" to info.versionName,
        "version_code" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          info.longVersionCode
        } else {
          @Suppress("DEPRECATION")
          info.versionCode.toLong()
        },
        "is_system_app" to (((appInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM) != 0),
        "install_time" to info.firstInstallTime,
        "update_time" to info.lastUpdateTime,
        "target_sdk" to (appInfo?.targetSdkVersion ?: 0),
        "source_dir" to (appInfo?.sourceDir ?: ""),
        "data_dir" to (appInfo?.dataDir ?: ""),
        "is_sideloaded" to isSideloaded(packageName),
        "permissions" to (info.requestedPermissions?.toList() ?: emptyList()),
        "dangerous_permissions" to getDangerousPermissions(info),
        "activities_count" to (info.activities?.size ?: 0),
        "services_count" to (info.services?.size ?: 0),
        "receivers_count" to (info.receivers?.size ?: 0),
        "is_stalkerware_suspect" to isStalkerwareSuspect(info),
        "signature" to getSignatureHashes(packageName)
      )
    } catch (_: PackageManager.NameNotFoundException) {
      mapOf("error" to "Package not found: $packageName")
    } catch (e: Exception) {
      mapOf("error" to e.message)
    }
  }

  /**
   * Get signature hashes of package
   */
  fun getSignatureHashes(packageName: String): Map<String, Any?> {
    val activity = context as MainActivity
    return try {
      val signatures: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val info = activity.packageManager.getPackageInfo(
          packageName,
          PackageManager.GET_SIGNING_CERTIFICATES
        )
        info.signingInfo?.let {
          if (it.hasMultipleSigners()) {
            it.apkContentsSigners
          } else {
            it.signingCertificateHistory
          }
        }
      } else {
        @Suppress("DEPRECATION")
        val info =
          activity.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        @Suppress("DEPRECATION")
        info.signatures
      }

      if (signatures == null || signatures.isEmpty()) {
        return mapOf("error" to "No signatures found")
      }

      val hashes = signatures.map { signature ->
        val md = MessageDigest.getInstance("SHA-256")
        val hash = md.digest(signature.toByteArray())
        hash.joinToString("") {
          "%02x".format(it)
        }
      }

      mapOf(
        "signature_count" to signatures.size,
        "sha256_hashes" to hashes,
        "first_signature_hash" to hashes.firstOrNull()
      )
    } catch (e: Exception) {
      mapOf("error" to e.message)
    }
  }

  /**
   * Get dangerous permissions from package
   */
  fun getDangerousPermissions(info: PackageInfo): List<String> {
    val permissions = info.requestedPermissions ?: return emptyList()
    return permissions.filter { (settings as Set<*>).contains(it) }
  }

  /**
   * Get list of device admin apps
   */
  fun getDeviceAdmins(): ArrayList<Map<String, Any?>> {
    val activity = context as MainActivity
    val admins = ArrayList<Map<String, Any?>>()

    try {
      val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
      val activeAdmins = dpm.activeAdmins

      if (activeAdmins != null) {
        val pm: PackageManager = activity.packageManager

        for (admin in activeAdmins) {
          try {
            val appInfo = pm.getApplicationInfo(admin.packageName, 0)
            admins.add(
              mapOf(
                "package_name" to admin.packageName,
                "class_name" to admin.className,
                "app_name" to pm.getApplicationLabel(appInfo).toString(),
                "is_system" to ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0),
                "is_suspicious" to isSuspiciousAdmin(admin.packageName)
              )
            )
          } catch (e: Exception) {
            admins.add(
              mapOf(
                "package_name" to admin.packageName,
                "class_name" to admin.className,
                "error" to e.message
              )
            )
          }
        }
      }
    } catch (e: Exception) {
      Log.e("SecurityScanner", "Error getting device admins", e)
    }

    return admins
  }

  /**
   * Installed packages with their metadata and risk flags
   */
  fun getInstalledApps(): ArrayList<Map<String, Any?>> {
    val apps = ArrayList<Map<String, Any?>>()
    val pm = (context as MainActivity).packageManager
    try {
      val installedPackages: List<PackageInfo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        pm.getInstalledPackages(PlatformCompat.packageInfoFlagsPermissionsAndMetaData())
      } else {
        @Suppress("DEPRECATION")
        pm.getInstalledPackages(PackageManager.GET_PERMISSIONS or PackageManager.GET_META_DATA)
      }

      for (info in installedPackages) {
        val appInfo = info.applicationInfo ?: continue
        apps.add(
          mutableMapOf<String, Any?>(
            "package_name" to info.packageName,
            "app_name" to pm.getApplicationLabel(appInfo).toString(),
            "version_name" to info.versionName,
            "version_code" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
              info.longVersionCode
            } else {
              @Suppress("DEPRECATION")
              info.versionCode.toLong()
            },
            "is_system_app" to ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0),
            "is_updated_system_app" to ((appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0),
            "install_time" to info.firstInstallTime,
            "update_time" to info.lastUpdateTime,
            "target_sdk" to appInfo.targetSdkVersion,
            "min_sdk" to appInfo.minSdkVersion,
            "source_dir" to appInfo.sourceDir,
            "data_dir" to appInfo.dataDir,
            "is_sideloaded" to isSideloaded(info.packageName),
            "permissions" to (info.requestedPermissions?.toList() ?: emptyList()),
            "dangerous_permissions" to getDangerousPermissions(info),
            "is_stalkerware_suspect" to isStalkerwareSuspect(info)
          )
        )
      }
    } catch (e: Exception) {
      Log.e("SecurityScanner", "Error getting installed apps", e)
    }
    return apps
  }

  /**
   * Check if app was installed from outside a known app store (sideloaded).
   * Uses getInstallSourceInfo on API 30+ and getInstallerPackageName below.
   */
  fun isSideloaded(packageName: String): Boolean {
    return try {
      val activity = context as MainActivity
      val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val sourceInfo: InstallSourceInfo =
          activity.packageManager.getInstallSourceInfo(packageName)
        sourceInfo.installingPackageName
      } else {
        @Suppress("DEPRECATION")
        activity.packageManager.getInstallerPackageName(packageName)
      }

      val legitimateInstallers = setOf(
        "com.android.vending",
        "com.sec.android.app.samsungapps",
        "com.amazon.venezia",
        "com.huawei.appmarket"
      )

      installer == null || installer !in legitimateInstallers
    } catch (_: Exception) {
      true
    }
  }

  /**
   * Check if app is a potential stalkerware
   */
  fun isStalkerwareSuspect(info: PackageInfo): Boolean {
    val packageName = info.packageName.lowercase(Locale.ROOT)

    for (keyword in holder as Set<String>) {
      if (packageName.contains(keyword)) {
        return true
      }
    }

    val permissions = info.requestedPermissions?.toSet() ?: return false
    val dangerousCombo = listOf(
      "android.permission.READ_SMS",
      "android.permission.READ_CALL_LOG",
      "android.permission.RECORD_AUDIO",
      "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.CAMERA"
    )

    val dangerousCount = dangerousCombo.count { it in permissions }
    if (dangerousCount >= 4) {
      return true
    }

    val isInstalledFromUnknown = (context as MainActivity).packageManager
      .getLaunchIntentForPackage(info.packageName) == null
        && (info.applicationInfo?.flags
      ?: 0).and(ApplicationInfo.FLAG_SYSTEM) == 0

    if (isInstalledFromUnknown && dangerousCombo.any { it in permissions }) {
      return true
    }

    return false
  }

  /**
   * Check if accessibility service is suspicious
   */
  fun isSuspiciousService(packageName: String): Boolean {
    try {
      val appInfo = (context as MainActivity).packageManager.getApplicationInfo(packageName, 0)
      if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
        return false
      }
    } catch (_: Exception) {
    }

    val stalkerwareKeywords = holder as Set<String>

    for (keyword in stalkerwareKeywords) {
      if (packageName.lowercase(Locale.ROOT).contains(keyword)) {
        return true
      }
    }

    return false
  }

  /**
   * Check if device admin is suspicious
   */
  fun isSuspiciousAdmin(packageName: String): Boolean {
    try {
      val appInfo = (context as MainActivity).packageManager.getApplicationInfo(packageName, 0)
      if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
        return false
      }
    } catch (_: Exception) {
    }

    val stalkerwareKeywords = holder as Set<String>

    for (keyword in stalkerwareKeywords) {
      if (packageName.lowercase(Locale.ROOT).contains(keyword)) {
        return true
      }
    }

    return isSideloaded(packageName)
  }

  companion object {
    /**
     * Compute SHA-256 hash of file
     */
    @JvmStatic
    fun fileSha256(path: String): String? {
      return try {
        val file = File(path)
        if (file.exists()) {
          val md = MessageDigest.getInstance("SHA-256")
          file.inputStream().use { stream ->
            val buffer = ByteArray(8192)
            var bytesRead: Int
            while (stream.read(buffer).also { bytesRead = it } != -1) {
              md.update(buffer, 0, bytesRead)
            }
          }
          val hash = md.digest()
          hash.joinToString("") { "%02x".format(it) }
        } else null
      } catch (e: Exception) {
        Log.e("SecurityScanner", "Error computing file hash", e)
        null
      }
    }
  }
}
