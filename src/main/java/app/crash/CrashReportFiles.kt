/*
 * Manages the crash report directory, whose report files are named from a millisecond timestamp
 * and a process id. It lists them sorted by that timestamp, then by size. After each write it
 * deletes leftover temporaries over a minute old and the lowest-timestamp reports beyond twenty.
 */
package app.crash

import java.io.File

//@formatter:off
internal object CrashReportFiles {

    private const val MAX_REPORT_FILES = 20

    private const val STALE_TMP_FLOOR_MS = 60_000L

    val FILE_NAME_PATTERN = Regex("""^(\d{1,19})-(\d{1,10})\.json$""")

    // Removes stale temporary files and keeps at most MAX_REPORT_FILES reports, never the one named keepName.
    fun cleanUp(directory: File, nowMs: Long, keepName: String) {

        directory.listFiles()?.forEach {
            val name = it.name
            if (name.endsWith(".tmp")) {

                // Only temporaries whose base name is a valid report name are touched, and only
                // once they are over a minute old, since a newer one may still be mid-write.
                if (FILE_NAME_PATTERN.matches(name.removeSuffix(".tmp")) &&
                    nowMs - it.lastModified() > STALE_TMP_FLOOR_MS
                ) {
                    it.delete()
                }
            }
        }
        val reports = listReportFiles(directory)
        var excess = reports.size - MAX_REPORT_FILES
        for (file in reports) {
            if (excess <= 0) break
            if (file.name != keepName) {
                file.delete()
                excess--
            }
        }
    }

    fun listReportFiles(directory: File): List<File> {
        return directory.listFiles()
            ?.filter  {
                it.isFile && FILE_NAME_PATTERN.matches  (it.name)
            }
            ?.sortedWith(compareBy<File>(
                  { report:File -> report.name.substringBefore('-').toLongOrNull() ?: 0L },
                  { report:File -> report.length() }
                 ))
            //@formatter:on
            ?: emptyList()
    }
}
//@formatter:on
