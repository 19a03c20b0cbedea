/*
 * Fetches the installed apps from the activity's scannerHandler in the caller's coroutine context
 * and reports them on the main thread through ReportListJob. A missing handler yields an empty
 * list.
 */
package app.vpn

import com.gartenix.android.MainActivity
import io.flutter.plugin.common.MethodChannel
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InstalledAppsLoader(
    private val activity: MainActivity,
    private val scope: MethodChannel.Result,
) {

    /**
     * An exception thrown while reporting the list is caught too, so it is then logged and
     * reported as an error.
     */
    suspend fun load() {
        try {
            val apps = activity.scannerHandler?.getInstalledApps() ?: emptyList()
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, ReportListJob(scope, apps, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Failed to get installed apps", e)
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, ReportScanErrorJob(scope, e, null) as suspend CoroutineScope.() -> Any?)
        }
    }

}
