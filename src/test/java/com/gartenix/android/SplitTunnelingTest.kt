package com.gartenix.android

import android.content.pm.ApplicationInfo
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplitTunnelingTest {
    private fun install(name: String, flags: Int) = DartSide.installApp(name, null, label = name, flags = flags)

    @Suppress("UNCHECKED_CAST")
    private fun packages(reply: Reply) = (reply.value as List<Map<String, Any?>>).map { it["packageName"] to it["isSystemApp"] }

    @Test
    fun installedAppsListSystemAppsOnlyWhenAsked() {
        install("com.example.browser", 0)
        install("com.android.phone", ApplicationInfo.FLAG_SYSTEM)
        val dart = DartSide.start()
        dart.call("split_tunneling", "setExcludedApps", mapOf("packageNames" to listOf("com.example.browser")))
        val all = dart.call("split_tunneling", "getInstalledApps", mapOf("includeSystemApps" to true))
        assertEquals(listOf("com.android.phone" to true, "com.example.browser" to false), packages(all))
        val user = dart.call("split_tunneling", "getInstalledApps", mapOf("includeSystemApps" to false))
        assertEquals(listOf("com.example.browser" to false), packages(user))
        assertEquals(true, (user.value as List<Map<String, Any?>>)[0]["isExcluded"])
        dart.close()
    }

    @Test
    fun settingsAreKeptAppliedAndCleared() {
        val dart = DartSide.start()
        val channel = "split_tunneling"
        assertEquals(Reply("success", false), dart.call(channel, "isSplitTunnelingEnabled"))
        assertEquals(Reply("success", true), dart.call(channel, "setSplitTunnelingEnabled", mapOf("enabled" to true)))
        assertEquals(Reply("success", true), dart.call(channel, "isSplitTunnelingEnabled"))
        dart.call(channel, "setIncludedApps", mapOf("packageNames" to listOf("a.b", "a.b", "c.d")))
        assertEquals(setOf("a.b", "c.d"), (dart.call(channel, "getIncludedApps").value as List<*>).toSet())
        dart.call(channel, "setSplitTunnelingMode", mapOf("mode" to "includeApps"))
        val prefs = dart.activity.splitTunnelingHandler.prefs
        assertEquals("includeApps", prefs.getString("mode", null))

        val config = mapOf("isEnabled" to false, "excludedApps" to listOf("e.f"))
        assertEquals(Reply("success", true), dart.call(channel, "applySplitTunnelingConfig", mapOf("config" to config)))
        assertEquals(Reply("success", false), dart.call(channel, "isSplitTunnelingEnabled"))
        assertEquals("excludeApps", prefs.getString("mode", null))
        assertEquals(Reply("success", listOf("e.f")), dart.call(channel, "getExcludedApps"))
        assertEquals(Reply("success", emptyList<String>()), dart.call(channel, "getIncludedApps"))

        assertEquals(Reply("success", true), dart.call(channel, "clearSplitTunnelingConfig"))
        assertEquals(Reply("success", emptyList<String>()), dart.call(channel, "getExcludedApps"))
        dart.close()
    }
}
