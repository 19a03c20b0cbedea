/*
 * Stores split tunneling settings in a private SharedPreferences file under the keys enabled,
 * mode, excluded_apps and included_apps. Each setter catches its own errors and returns true or
 * false. applyConfig writes all four settings from a map, with defaults. The class also renders
 * app icons as 72×72 PNG bytes and passes itself to AppListLoader for the installed-app list.
 */
package app.vpn

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import java.io.ByteArrayOutputStream
import logging.ErrorLogger

class SplitTunnelingHandler(val context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("split_tunneling", Context.MODE_PRIVATE)

    fun getExcludedApps(): List<String> {
        // A missing key gives an empty list, and the order follows the stored set, not the order
        // in which names were saved.
        return prefs.getStringSet("excluded_apps", emptySet())?.toList() ?: emptyList()
    }

    fun getIncludedApps(): List<String> {
        return prefs.getStringSet("included_apps", emptySet())?.toList() ?: emptyList()
    }

    fun setEnabled(enabled: Boolean): Boolean {
        return try {
            // apply() writes asynchronously, so true means the edit was queued, not that it
            // reached storage.
            prefs.edit().putBoolean("enabled", enabled).apply()
            Log.d("SplitTunnelingHandler", "Split tunneling ${if (enabled) "enabled" else "disabled"}")
            true
        } catch (e: Exception) {
            ErrorLogger.error("Failed to set enabled: ", e.message, "SplitTunnelingHandler")
            false
        }
    }

    fun setExcludedApps(packages: List<String>): Boolean {
        return try {
            // Duplicates collapse: ["a","a","b"] is stored as two names, while the log reports 3.
            prefs.edit().putStringSet("excluded_apps", packages.toSet()).apply()
            Log.d("SplitTunnelingHandler", "Set ${packages.size} excluded apps")
            true
        } catch (e: Exception) {
            ErrorLogger.error("Failed to set excluded apps: ", e.message, "SplitTunnelingHandler")
            false
        }
    }

    fun setIncludedApps(packages: List<String>): Boolean {
        return try {
            prefs.edit().putStringSet("included_apps", packages.toSet()).apply()
            Log.d("SplitTunnelingHandler", "Set ${packages.size} included apps")
            true
        } catch (e: Exception) {
            ErrorLogger.error("Failed to set included apps: ", e.message, "SplitTunnelingHandler")
            false
        }
    }

    fun setMode(mode: String): Boolean {
        return try {
            // Any string is stored, with no check against known modes.
            prefs.edit().putString("mode", mode).apply()
            Log.d("SplitTunnelingHandler", "Set split tunneling mode: $mode")
            true
        } catch (e: Exception) {
            ErrorLogger.error("Failed to set mode: ", e.message, "SplitTunnelingHandler")
            false
        }
    }

    suspend fun getInstalledApps(includeSystemApps: Boolean): List<Map<String, Any?>> =
        AppListLoader(this, includeSystemApps).load()

    fun iconToBytes(drawable: Drawable): ByteArray? {
        return try {
            // A BitmapDrawable's own bitmap is used directly. Adaptive icons are drawn onto a
            // 72×72 canvas. Other drawables are drawn at their intrinsic size, using 72 for any
            // side that reports zero or less.
            val bitmap: Bitmap = when {
                drawable is BitmapDrawable && drawable.bitmap != null -> drawable.bitmap
                drawable is AdaptiveIconDrawable -> Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888).also { bitmap -> Canvas(bitmap).apply { drawable.setBounds(0, 0, 72, 72); drawable.draw(this) } }
                else -> Bitmap.createBitmap(if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 72, if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 72, Bitmap.Config.ARGB_8888).also { bitmap -> Canvas(bitmap).apply { drawable.setBounds(0, 0, width, height); drawable.draw(this) } }
            }
            // A 192×192 source, for example, is filtered down to 72×72, and a bitmap that is
            // already 72×72 is kept as is.
            val resizedBitmap = if (bitmap.width != 72 || bitmap.height != 72) Bitmap.createScaledBitmap(bitmap, 72, 72, true) else bitmap
            // PNG is lossless, so the quality value of 90 has no effect.
            ByteArrayOutputStream().apply { resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90, this) }.toByteArray()
        } catch (e: Exception) { ErrorLogger.logFailure("Failed to convert drawable to bytes: ", e.message, "SplitTunnelingHandler"); null }
    }

    fun applyConfig(config: Map<String, Any?>): Boolean {
        return try {
            // Missing or wrongly typed values fall back to defaults, so {"mode": 1} gives
            // enabled=false and mode "excludeApps".
            val isEnabled = config["isEnabled"] as? Boolean ?: false
            val mode = config["mode"] as? String ?: "excludeApps"
            // The cast checks only that the value is a List, not what its elements are.
            val excludedApps = config["excludedApps"] as? List<String> ?: emptyList()
            val includedApps = config["includedApps"] as? List<String> ?: emptyList()
            // The setters' boolean results are not checked, so true is returned here whenever no
            // exception escapes.
            setEnabled(isEnabled)
            setMode(mode)
            setExcludedApps(excludedApps)
            setIncludedApps(includedApps)
            Log.d("SplitTunnelingHandler", "Applied split tunneling config: enabled=$isEnabled, mode=$mode, excluded=${excludedApps.size}, included=${includedApps.size}")
            true
        } catch (e: Exception) { ErrorLogger.error("Failed to apply config: ", e.message, "SplitTunnelingHandler"); false }
    }

}
