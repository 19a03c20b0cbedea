package app.vpn

import callback.ErrorReporter
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InstalledAppsLoader(
    private val activity: MainActivity,
    private val scope: ErrorReporter,
) {

    /**
     * Reads the app list off the main thread and reports on Main; a missing scanner handler yields
     * an empty list, and any failure becomes a scan error instead.
     */
    suspend fun load() {
        try {
            val apps = activity.scannerHandler?.getInstalledApps() ?: emptyList()
            withContext(Dispatchers.Main) {
                scope.reportListJob(apps)
            }
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Failed to get installed apps", e)
            withContext(Dispatchers.Main) {
                scope.reportScanErrorJob(e)
            }
        }
    }

}
