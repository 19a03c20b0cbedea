// TEMPORARY placeholder until issue 10: replaced by the real class.
package app.vpn

import com.gartenix.android.MainActivity

/**
 * Stands for the type-0 security scanner of app/vpn/SecurityScanner.kt (left out until issue 10),
 * with the signatures that file has for the members channel 4 calls.
 */
class SecurityScanner(context: MainActivity) {
    fun getInstalledApps(): ArrayList<Map<String, Any?>> = throw NotImplementedError()
    fun getPackageDetails(packageName: String): Map<String, Any?> = throw NotImplementedError()
    fun getAccessibilityServices(): ArrayList<Map<String, Any?>> = throw NotImplementedError()
    fun getDeviceAdmins(): ArrayList<Map<String, Any?>> = throw NotImplementedError()
    fun isSideloaded(packageName: String): Boolean = throw NotImplementedError()
    fun getSignatureHashes(packageName: String): Map<String, Any?> = throw NotImplementedError()
    fun checkRootStatus(): Map<String, Any> = throw NotImplementedError()

    companion object {
        @JvmStatic
        fun fileSha256(path: String): String? = throw NotImplementedError()
    }
}
