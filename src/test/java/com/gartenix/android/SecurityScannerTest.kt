package com.gartenix.android

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import android.view.accessibility.AccessibilityManager
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SecurityScannerTest {
    private val channel = "security_scanner"

    /** Installs an app labelled by the last part of its name, from [installer] (null: unknown source). */
    private fun install(
        name: String, installer: String?, vararg permissions: String, flags: Int = 0, signature: Signature? = null,
        launcher: Boolean = false,
    ) = DartSide.installApp(name, installer, permissions.toList(), launcher, flags = flags, signature = signature)

    @Suppress("UNCHECKED_CAST")
    private fun installedApps(dart: DartSide) =
        (dart.call(channel, "getInstalledApps").value as List<Map<String, Any?>>).associateBy { it["package_name"] }

    @Test
    fun appsTheirDetailsSignaturesAndFileHashesComeFromTheDevice() {
        install("com.example.notes", "com.android.vending", "android.permission.INTERNET", signature = Signature(byteArrayOf(1, 2, 3)))
        install("com.mspy.agent", null, "android.permission.READ_SMS")
        val dart = DartSide.start()

        val apps = installedApps(dart)
        val notes = apps.getValue("com.example.notes")
        assertEquals(
            listOf("notes", "2.1", 21L, false, false, emptyList<String>(), false),
            listOf("app_name", "version_name", "version_code", "is_system_app", "is_sideloaded", "dangerous_permissions", "is_stalkerware_suspect").map { notes[it] },
        )
        val spy = apps.getValue("com.mspy.agent")
        assertEquals(listOf(true, listOf("android.permission.READ_SMS"), true), listOf(spy["is_sideloaded"], spy["dangerous_permissions"], spy["is_stalkerware_suspect"]))

        val hash = "039058c6f2c0cb492c533b0a4d14ef77cc0f78abccced5287d84a1a2011cfb81"
        val signature = mapOf("signature_count" to 1, "sha256_hashes" to listOf(hash), "first_signature_hash" to hash)
        val details = dart.call(channel, "getAppDetails", mapOf("packageName" to "com.example.notes")).value as Map<*, *>
        assertEquals(listOf("notes", listOf("android.permission.INTERNET"), false, signature), listOf(details["app_name"], details["permissions"], details["is_sideloaded"], details["signature"]))
        assertEquals(Reply("success", signature), dart.call(channel, "getAppSignature", mapOf("packageName" to "com.example.notes")))
        assertEquals(Reply("success", false), dart.call(channel, "isAppSideloaded", mapOf("packageName" to "com.example.notes")))
        assertEquals(Reply("success", true), dart.call(channel, "isAppSideloaded", mapOf("packageName" to "com.mspy.agent")))

        val file = File(dart.activity.filesDir, "sample.bin").apply { writeText("abc") }
        assertEquals(
            Reply("success", mapOf("path" to file.path, "sha256" to "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad")),
            dart.call(channel, "computeFileHash", mapOf("filePath" to file.path)),
        )
        dart.close()
    }

    @Test
    fun unknownPackagesMissingArgumentsAndOtherPlatformsAnswerTheirErrors() {
        val dart = DartSide.start()
        val unknown = mapOf("packageName" to "no.such.app")
        assertEquals(Reply("success", mapOf("error" to "Package not found: no.such.app")), dart.call(channel, "getAppDetails", unknown))
        assertEquals(setOf("error"), (dart.call(channel, "getAppSignature", unknown).value as Map<*, *>).keys)
        // An app whose source can't be read counts as sideloaded.
        assertEquals(Reply("success", true), dart.call(channel, "isAppSideloaded", unknown))
        for (method in listOf("getAppDetails", "isAppSideloaded", "getAppSignature")) {
            assertEquals(Reply("error", code = "INVALID_ARGS", message = "packageName is required"), dart.call(channel, method))
        }
        assertEquals(Reply("error", code = "INVALID_ARGS", message = "filePath is required"), dart.call(channel, "computeFileHash"))
        assertEquals(Reply("success", mapOf("path" to "/no/such/file", "sha256" to null)), dart.call(channel, "computeFileHash", mapOf("filePath" to "/no/such/file")))
        for (method in listOf("checkJailbreak", "scanLaunchAgents", "scanRegistryRunKeys", "scanCronJobs", "getIOSDiagnostics")) {
            assertEquals(Reply("error", code = "PLATFORM_ERROR", message = "Method $method not available on Android"), dart.call(channel, method))
        }
        assertEquals(Reply("notImplemented"), dart.call(channel, "scanEverything"))
        dart.close()
    }

    @Test
    fun storesDecideSideloadingAndKeywordsPermissionsAndLaunchersDecideStalkerware() {
        val camera = "android.permission.CAMERA"
        install("com.example.shop", "com.amazon.venezia", camera, launcher = true)
        install("com.example.market", "com.example.othermarket", "android.permission.INTERNET")
        install("com.example.tracker", "com.android.vending", "android.permission.READ_SMS", "android.permission.READ_CALL_LOG", "android.permission.RECORD_AUDIO", camera, launcher = true)
        install("com.example.hidden", "com.android.vending", camera)
        install("com.android.camera", null, camera, flags = ApplicationInfo.FLAG_SYSTEM)
        install("com.kidsguard.pro", "com.android.vending", launcher = true)
        val dart = DartSide.start()
        val apps = installedApps(dart)
        fun flags(name: String) = apps.getValue(name).let { it["is_sideloaded"] to it["is_stalkerware_suspect"] }
        assertEquals(false to false, flags("com.example.shop"))
        assertEquals(true to false, flags("com.example.market"))
        // Four of the five spying permissions; one, with no launcher icon; or a spyware name.
        assertEquals(false to true, flags("com.example.tracker"))
        assertEquals(false to true, flags("com.example.hidden"))
        assertEquals(true to false, flags("com.android.camera"))
        assertEquals(false to true, flags("com.kidsguard.pro"))
        dart.close()
    }

    @Test
    fun accessibilityServicesAndDeviceAdminsAreListedAndSuspectsFlagged() {
        install("com.spyic.helper", "com.android.vending")
        install("com.google.android.marvin.talkback", null, flags = ApplicationInfo.FLAG_SYSTEM)
        install("com.example.kiosk", null)
        install("com.example.mdm", "com.android.vending")
        val dart = DartSide.start()
        fun service(name: String, flags: Int) = AccessibilityServiceInfo().apply {
            ReflectionHelpers.setField(this, "mResolveInfo", ResolveInfo().apply {
                nonLocalizedLabel = name.substringAfterLast('.')
                serviceInfo = ServiceInfo().apply {
                    packageName = name
                    this.name = "$name.Service"
                    applicationInfo = ApplicationInfo().apply { this.flags = flags }
                }
            })
            ReflectionHelpers.setField(this, "mNonLocalizedDescription", "Reads the screen")
            ReflectionHelpers.setField(this, "mCapabilities", AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT)
        }
        shadowOf(dart.activity.getSystemService(AccessibilityManager::class.java)).setEnabledAccessibilityServiceList(
            listOf(service("com.spyic.helper", 0), service("com.google.android.marvin.talkback", ApplicationInfo.FLAG_SYSTEM)),
        )
        val admins = shadowOf(dart.activity.getSystemService(DevicePolicyManager::class.java))
        for (name in listOf("com.spyic.helper", "com.example.kiosk", "com.example.mdm", "com.example.gone")) {
            admins.setActiveAdmin(ComponentName(name, "$name.Admin"))
        }

        fun entry(name: String, label: String, system: Boolean, suspicious: Boolean) = mapOf(
            "package_name" to name, "service_name" to "$name.Service", "label" to label, "description" to "Reads the screen",
            "capabilities" to AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT, "is_system" to system, "is_suspicious" to suspicious,
        )
        assertEquals(
            Reply("success", listOf(entry("com.spyic.helper", "helper", false, true), entry("com.google.android.marvin.talkback", "talkback", true, false))),
            dart.call(channel, "getAccessibilityServices"),
        )

        fun admin(name: String, suspicious: Boolean) = mapOf(
            "package_name" to name, "class_name" to "$name.Admin", "app_name" to name.substringAfterLast('.'),
            "is_system" to false, "is_suspicious" to suspicious,
        )
        @Suppress("UNCHECKED_CAST")
        val listed = (dart.call(channel, "getDeviceAdmins").value as List<Map<String, Any?>>).associateBy { it["package_name"] }
        // A spyware name or an unknown source makes an admin suspect.
        assertEquals(admin("com.spyic.helper", true), listed["com.spyic.helper"])
        assertEquals(admin("com.example.kiosk", true), listed["com.example.kiosk"])
        assertEquals(admin("com.example.mdm", false), listed["com.example.mdm"])
        assertEquals(setOf("package_name", "class_name", "error"), listed.getValue("com.example.gone").keys)
        dart.close()
    }

    @Test
    fun rootManagerAppsAreRootIndicatorsAndConfidenceGrowsWithThem() {
        val dart = DartSide.start()
        assertEquals(
            Reply("success", mapOf("isRooted" to false, "indicators" to emptyList<String>(), "confidence" to 0)),
            dart.call(channel, "checkAndroidRoot"),
        )
        install("eu.chainfire.supersu", null)
        assertEquals(
            Reply("success", mapOf("isRooted" to true, "indicators" to listOf("Root manager app installed: eu.chainfire.supersu"), "confidence" to 25)),
            dart.call(channel, "checkAndroidRoot"),
        )
        for (name in listOf("com.noshufou.android.su", "com.koushikdutta.superuser", "com.kingroot.kinguser", "com.kingo.root")) install(name, null)
        val five = dart.call(channel, "checkAndroidRoot").value as Map<*, *>
        assertEquals(5 to 100, (five["indicators"] as List<*>).size to five["confidence"])
        dart.close()
    }
}
