package ir.tapsell.mediation

import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.AppConfig
import ir.tapsell.mediation.core.internal.AppIdKey
import ir.tapsell.mediation.core.internal.AppKeyValidator
import ir.tapsell.mediation.core.internal.SecretKey
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppKeyTest {
    private val device = TapsellTestApp()

    @After
    fun tearDown() = device.close()

    private fun setManifestKey(key: String) = shadowOf(device.app.packageManager)
        .getInternalMutablePackageInfo(device.app.packageName)
        .applicationInfo!!.metaData.putString("ir.tapsell.mediation.APPLICATION_KEY", key)

    @Test
    fun aMalformedKeyEndsInTheKeyError() {
        setManifestKey("not-a-key")

        device.start()

        val logs = ShadowLog.getLogsForTag("Tapsell").map { it.msg }
        assertTrue(logs.any { "Core module failed" in it && "Invalid mediation app key provided in application manifest" in it })
        assertNull(TapsellInternals.getComponent(CoreComponent::class.java))
        assertTrue(logs.none { "module initialized" in it })
    }

    @Test
    fun autoInitFalseLeavesTheSdkToTheApp() {
        shadowOf(device.app.packageManager).getInternalMutablePackageInfo(device.app.packageName)
            .applicationInfo!!.metaData.putBoolean("ir.tapsell.mediation.AUTO_INIT", false)

        device.start()

        assertNull(TapsellInternals.getComponent(CoreComponent::class.java))
    }

    @Test
    fun theKeyFormsOfTheManifest() {
        fun load(key: String): Any? {
            setManifestKey(key)
            return runCatching { AppConfig(ApplicationInfoHelper(device.app), AppKeyValidator).appKey.value }
                .getOrElse { it }
        }
        assertEquals(AppIdKey("6F1C3B2A-9D4E-4C5F-8A7B-0E1D2C3B4A59"), load("6F1C3B2A-9D4E-4C5F-8A7B-0E1D2C3B4A59"))
        assertEquals(SecretKey("t".repeat(70)), load("t".repeat(70)))
        listOf("u".repeat(70), "a".repeat(69), "A".repeat(70), " ", "6f1c3b2a-9d4e-4c5f-8a7b-0e1d2c3b4a5").forEach {
            assertTrue(it, load(it) is TapsellException)
        }
    }
}
