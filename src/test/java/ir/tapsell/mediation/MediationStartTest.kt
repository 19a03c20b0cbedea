package ir.tapsell.mediation

import ir.tapsell.mediation.clock.di.ClockComponent
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.session.di.SessionComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class MediationStartTest {
    private val device = TapsellTestApp()

    @After
    fun tearDown() = device.close()

    private fun logs() = ShadowLog.getLogsForTag("Tapsell").map { it.msg }

    @Test
    fun theManifestKeyStartsEveryModuleInOrder() {
        device.start()

        val started = logs().mapNotNull { Regex("Tapsell (\\w+) module initialized").find(it)?.groupValues?.get(1) }
        assertEquals(listOf("Core", "Sentry", "Clock", "Session", "Mediator"), started)
        listOf(CoreComponent::class.java, SentryComponent::class.java, ClockComponent::class.java, SessionComponent::class.java, MediatorComponent::class.java)
            .forEach { assertNotNull(it.simpleName, TapsellInternals.getComponent(it)) }
        assertEquals(device.appKey, (TapsellInternals.mediationAppKey as ir.tapsell.mediation.core.internal.AppIdKey).id)
    }

    @Test
    fun theConfigAndUserIdTasksStoreWhatTheServerAnswers() {
        device.server.config["adRequestDebounceTime"] = 450
        device.server.config["maxAllowedJointNativeRequests"] = 3
        device.start()
        val core = TapsellInternals.requireComponent(CoreComponent::class.java)

        device.eventually {
            core.userIdProvider().getUserId() != null && "maxAllowedJointNativeRequests" in core.tapsellConfig().getAllConfig()
        }
        // JSON numbers come back as doubles; the config still reads them.
        assertEquals(millis(450L), core.tapsellConfig().getTime("adRequestDebounceTime", millis(300L)))
        assertEquals(3, core.tapsellConfig().getInteger("maxAllowedJointNativeRequests", 5))
        // The config keeps the user id of its fetch: none yet ("") or the one the server gave.
        val userId = core.userIdProvider().getUserId()!!
        val configUserId = core.tapsellConfig().getString("userId", "")
        assertTrue(configUserId, configUserId == "" || configUserId == userId)
        assertEquals(configUserId != userId, core.userIdProvider().isUserIdChanged())
    }

    @Test
    fun theClockKeepsTheOffsetOfTheNtpServer() {
        device.start()
        val storage = TapsellInternals.requireComponent(CoreComponent::class.java).tapsellStorage().preferences

        device.eventually { storage.contains("clock_cached_offset") }
        assertTrue(abs(storage.getLong("clock_cached_offset", 0L) - TapsellTestApp.NTP_OFFSET_MS) < 1_000)
    }
}
