package app.vpn

import app.crash.CrashReportFiles
import com.gartenix.android.MainActivity
import java.io.File

/**
 * Deletes the crash reports named in [reports], by the names that getCrashReports gives them.
 * Only report files in the crash directory go; any other name is passed over.
 */
internal class CrashFileCleaner(private val activity: MainActivity, private val reports: List<Any?>) {
    /** Returns how many reports were deleted. */
    fun run(): Int {
        val names = reports.filterIsInstance<String>().toSet()
        return CrashReportFiles.listReportFiles(File(activity.filesDir, "crashes"))
            .count { it.name in names && it.delete() }
    }
}
