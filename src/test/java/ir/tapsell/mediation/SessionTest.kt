package ir.tapsell.mediation

import android.app.Activity
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.session.di.SessionComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val device = TapsellTestApp()

    @After
    fun tearDown() = device.close()

    @Test
    fun aSessionIsCountedAcrossActivityResumeAndPause() {
        device.server.config["sessionEndThreshold"] = 1_500
        device.start()
        val config = TapsellInternals.requireComponent(CoreComponent::class.java).tapsellConfig()
        device.eventually { "sessionEndThreshold" in config.getAllConfig() }
        val session = TapsellInternals.requireComponent(SessionComponent::class.java).sessionProvider()
        val ids = session.sessionIdProvider

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        device.eventually { ids.sessionNumber == 0 && session.sessionFlow.size == 1 }
        val firstSession = ids.sessionId

        // Back within the threshold: the same session, the activity's time kept.
        activity.pause()
        device.eventually { session.sessionFlow.single().duration > 0 }
        activity.resume()
        Thread.sleep(2_000)
        device.eventually { session.sessionFlow.isNotEmpty() }
        assertEquals(0, ids.sessionNumber)
        assertEquals(firstSession, ids.sessionId)

        // Away longer than the threshold: the session ends and the next resume starts another.
        activity.pause()
        device.eventually { session.sessionFlow.isEmpty() }
        activity.resume()
        device.eventually { ids.sessionNumber == 1 }
        assertNotEquals(firstSession, ids.sessionId)
        assertTrue(ids.sessionId.isNotEmpty())
    }
}
