package ir.tapsell.mediation

import com.gartenix.android.example.DartSide
import ir.tapsell.mediation.core.gdpr.PrivacySettingsProvider
import ir.tapsell.mediation.core.gdpr.UserConsentStatus
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val device = TapsellTestApp()
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        dart = DartSide.start(device)
    }

    @After
    fun tearDown() = dart.close()

    /** Dart calls setUserConsent on the channel that MainActivity registered the plugin on. */
    private fun setUserConsent(arguments: Map<String, Any?>) = dart.call("ir.tapsell.mediation", "setUserConsent", arguments).toString()

    private fun storedConsent() = TapsellInternals.requireComponent(MediatorComponent::class.java)
        .userConsentCourier().userConsentHandler.userConsentStorage.storedConsentStatus

    @Test
    fun setUserConsentStoresTheConsentAndHandsItToTheAdapters() {
        assertEquals("success null", setUserConsent(mapOf("consent" to true)))

        device.eventually { storedConsent() == UserConsentStatus.APPROVED.ordinal }
        assertEquals(UserConsentStatus.APPROVED, PrivacySettingsProvider.userConsentStatus)
        assertEquals(true, PrivacySettingsProvider.sdkConsentStatus)
    }

    @Test
    fun aRejectionReachesTheAdaptersOnlyForAnAppFromGooglePlay() {
        assertEquals("success null", setUserConsent(mapOf("consent" to false)))
        device.eventually { storedConsent() == UserConsentStatus.REJECTED.ordinal }
        // Outside Google Play the networks still get consent.
        assertEquals(true, PrivacySettingsProvider.sdkConsentStatus)

        shadowOf(device.app.packageManager).setInstallSourceInfo(device.app.packageName, "com.android.vending", "com.android.vending")
        device.start()
        assertEquals("success null", setUserConsent(mapOf("consent" to false)))
        device.eventually { PrivacySettingsProvider.sdkConsentStatus == false }
    }

    @Test
    fun aMissingConsentArgumentIsRefused() {
        assertEquals("INVALID_ARGUMENT", dart.call("ir.tapsell.mediation", "setUserConsent", emptyMap<String, Any?>()).code)
    }
}
