/*
 * Builds the app list for split tunneling. It merges the package names from installed applications
 * and from launcher activities into one set, then turns each package into a map with its label,
 * icon bytes, system flag, category and whether the handler's stored excluded set contains it. The
 * handler supplies the context, the icon conversion and the exclusion list. Entries are sorted by
 * display name before they are returned.
 */
package app.vpn

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log

class AppListLoader(private val handler: SplitTunnelingHandler, private val includeSystemApps: Boolean) {
    suspend fun load(): ArrayList<Map<String, Any?>> {
        val pm = handler.context.packageManager
        val installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        val intent = Intent(Intent.ACTION_MAIN, null).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        val launchableApps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA)
        // The set removes duplicates: 100 installed and 40 launchable packages that are all among
        // the installed ones give 100 unique names.
        val allPackages = mutableSetOf<String>().apply {
            installedApps.forEach { add(it.packageName) }
            launchableApps.forEach { add(it.activityInfo.packageName) }
        }
        Log.d("SplitTunnelingHandler", "Found ${installedApps.size} installed + ${launchableApps.size} launchable = ${allPackages.size} unique packages")
        return ArrayList<Map<String, Any?>>().apply {
            allPackages.forEach { packageName ->
                try {
                    // The app's own package is never listed.
                    if (packageName == handler.context.packageName) return@forEach
                    // A package that is gone by the time of this lookup is skipped instead of
                    // failing the whole list.
                    val appInfo = try { pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA) } catch (_: PackageManager.NameNotFoundException) { return@forEach }
                    val isSystemApp = appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                    if (isSystemApp && !includeSystemApps) return@forEach
                    // An icon failure leaves iconData null, but the entry is still added.
                    val iconBytes: ByteArray? = try {
                        val drawable: Drawable? = pm.getApplicationIcon(appInfo)
                        drawable?.let { handler.iconToBytes(it) }
                    } catch (_: Exception) {
                        null
                    }
                    // If the label can't be read, the package name stands in as the display name.
                    val displayName = try {
                        pm.getApplicationLabel(appInfo).toString()
                    } catch (_: Exception) {
                        packageName
                    }
                    // Any category value not matched here, including an undefined one, becomes
                    // "Other".
                    val category = when (appInfo.category) { ApplicationInfo.CATEGORY_GAME -> "Game"; ApplicationInfo.CATEGORY_AUDIO -> "Audio"; ApplicationInfo.CATEGORY_VIDEO -> "Video"; ApplicationInfo.CATEGORY_IMAGE -> "Image"; ApplicationInfo.CATEGORY_SOCIAL -> "Social"; ApplicationInfo.CATEGORY_NEWS -> "News"; ApplicationInfo.CATEGORY_MAPS -> "Maps"; ApplicationInfo.CATEGORY_PRODUCTIVITY -> "Productivity"; else -> "Other" }
                    // The excluded set is read from preferences again for each entry.
                    add(mapOf("packageName" to packageName, "displayName" to displayName, "isSystemApp" to isSystemApp, "iconData" to iconBytes, "category" to category, "isExcluded" to handler.getExcludedApps().contains(packageName)))
                } catch (e: Exception) { Log.w("SplitTunnelingHandler", "Error processing app $packageName: ${e.message}") }
            }
            // The cast holds because every entry stores displayName as a String.
            sortBy { it["displayName"] as String }
            val systemAppCount = count { it["isSystemApp"] == true }
            Log.d("SplitTunnelingHandler", "Retrieved ${size} installed apps (system: $systemAppCount, user: ${size - systemAppCount})")
        }
    }
}
