package com.gartenix.android

import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashReportsTest {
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
