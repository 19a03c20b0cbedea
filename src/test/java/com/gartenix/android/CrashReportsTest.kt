package com.gartenix.android

import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import com.gartenix.android.example.PlatformCrashHandler
import java.io.File
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashReportsTest {
    @Test
    fun anUncaughtExceptionLeavesAReportThatTheVpnChannelLoadsAndDeletes() {
        val dart = DartSide.start()
        val error = IllegalStateException("disk full\nretry later", IOException("no space"))
        dart.crash("sync-worker", error)
        // The report is written, then the crash goes on to the platform's handler.
        assertEquals(listOf("sync-worker" to error), PlatformCrashHandler.crashes)

        @Suppress("UNCHECKED_CAST")
        val reports = dart.call("vpn", "getCrashReports").value as List<String>
        val report = JSONObject(reports.single())
        val name = report.getString("name")
        assertTrue(name, File(dart.activity.filesDir, "crashes/$name").isFile)
        assertEquals(
            listOf("exception", "java.lang.IllegalStateException: disk full", "sync-worker", "android"),
            listOf("crash_type", "crash_message", "thread", "platform").map { report[it] },
        )
        val extra = report.getJSONObject("extra")
        assertEquals(listOf("java.lang.IllegalStateException", "java.io.IOException", false), listOf("exception_class", "root_cause", "main_thread").map { extra[it] })

        assertEquals(Reply("success", 1), dart.call("vpn", "deleteCrashReports", mapOf("names" to listOf(name))))
        assertEquals(Reply("success", emptyList<String>()), dart.call("vpn", "getCrashReports"))
        dart.close()
    }

    @Test
    fun theNewestTwentyReportsStayAndOnlyReportFilesGo() {
        val dart = DartSide.start()
        val dir = File(dart.activity.filesDir, "crashes").apply { mkdirs() }
        val old = (1..20).map { File(dir, "${1_600_000_000_000L + it}-7.json").apply { writeText("""{"n":$it}""") } }
        val staleTemp = File(dir, "1500000000000-7.json.tmp").apply { writeText("{"); setLastModified(System.currentTimeMillis() - 120_000) }
        val freshTemp = File(dir, "1500000000001-7.json.tmp").apply { writeText("{") }
        val other = File(dir, "notes.txt").apply { writeText("kept") }
        dart.crash("worker", IllegalStateException("boom"))

        assertFalse(old[0].exists())
        assertTrue(old.drop(1).all { it.exists() })
        assertEquals(20, dir.list()!!.count { it.endsWith(".json") })
        // A temporary report older than a minute is a failed write; a newer one may be in progress.
        assertFalse(staleTemp.exists())
        assertTrue(freshTemp.exists() && other.exists())

        val names = listOf(old[1].name, "notes.txt", "../shared_prefs/vpn_settings.xml", 42)
        assertEquals(Reply("success", 1), dart.call("vpn", "deleteCrashReports", mapOf("names" to names)))
        assertFalse(old[1].exists())
        assertTrue(other.exists())
        dart.close()
    }

    @Test
    fun crashReportsComeNamedAndBrokenOnesAreDropped() {
        val dart = DartSide.start()
        val dir = File(dart.activity.filesDir, "crashes").apply { mkdirs() }
        File(dir, "1700000000000-42.json").writeText("""{"error":"boom"}""")
        val broken = File(dir, "1700000000001-42.json").apply { writeText("not json") }
        assertEquals(
            Reply("success", listOf("""{"name":"1700000000000-42.json","error":"boom"}""")),
            dart.call("vpn", "getCrashReports"),
        )
        assertFalse(broken.exists())
        dart.close()
    }
}
