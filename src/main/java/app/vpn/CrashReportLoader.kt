/*
 * Collects stored crash reports from the app's crashes directory as JSON text strings, each tagged
 * with its file name. A first pass deletes files that are empty, larger than 256 KiB, or whose
 * trimmed text does not start with { and end with }, and skips unreadable files without deleting
 * them. A second pass splices a name member onto the front of each remaining object.
 */
package app.vpn

import app.crash.CrashReportFiles
import app.util2.appendJsonString
import com.gartenix.android.MainActivity
import java.io.File
import java.io.IOException

internal fun MainActivity.loadCrashReports(): List<String> {
        val crashDir = File(filesDir, "crashes")

        return CrashReportFiles.listReportFiles(crashDir)
            .mapNotNull { file ->
                if (file.length() <= 0L || file.length() > 256 * 1024) {
                    file.delete()
                    return@mapNotNull null
                }

                val content = try {
                    file.readText(Charsets.UTF_8).trim()
                } catch (e: IOException) {
                    // A read failure drops only this entry; unlike the size and brace checks, the
                    // file stays on disk.
                    return@mapNotNull null
                }
                if (content.length < 2 || content.first() != '{' || content.last() != '}') {
                    file.delete()
                    return@mapNotNull null
                }
                file.name to content
            }
            .mapNotNull { (fileName, content) ->
                val payload = content.trim()
                if (payload.length < 2 || payload.first() != '{' || payload.last() != '}') {
                    return@mapNotNull null
                }
                // Only the outer braces are checked, not the JSON inside: for content {"x":1},
                // inner is "x":1, which is appended after the name pair and a comma.
                val inner = payload.substring(1, payload.length - 1)
                buildString(fileName.length + payload.length + 12) {
                    append('{')
                    appendJsonString("name")
                    append(':')
                    appendJsonString(fileName)
                    // A blank body such as { } yields an object holding only the name pair, with
                    // no trailing comma.
                    if (inner.isNotBlank()) {
                        append(',')
                        append(inner)
                    }
                    append('}')
                }
            }
    }
