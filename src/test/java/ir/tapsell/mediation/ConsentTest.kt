package ir.tapsell.mediation

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.core.gdpr.PrivacySettingsProvider
import ir.tapsell.mediation.core.gdpr.UserConsentStatus
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.mediation.flutter.TapsellFlutterPlugin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val device = TapsellTestApp()

    @After
    fun tearDown() = device.close()

    private val replies = CopyOnWriteArrayList<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { replies += result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += errorCode }
        override fun notImplemented() { replies += "notImplemented" }
    }

    /** Dart calls setUserConsent on the channel that the app registered the plugin on. */
    private fun setUserConsent(arguments: Map<String, Any?>) {
        val activity = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()
        val dart = activity.flutterEngine.dartExecutor
        val channel = MethodChannel(dart, "tapsell")
        channel.setMethodCallHandler(TapsellFlutterPlugin(channel, activity))
        dart.invoke("tapsell", "setUserConsent", arguments, result)
    }

    private fun storedConsent() = TapsellInternals.requireComponent(MediatorComponent::class.java)
        .userConsentCourier().userConsentHandler.userConsentStorage.storedConsentStatus

    @Test
    fun setUserConsentStoresTheConsentAndHandsItToTheAdapters() {
        device.start()

        setUserConsent(mapOf("consent" to true))

        device.eventually { storedConsent() == UserConsentStatus.APPROVED.ordinal && replies.isNotEmpty() }
        assertEquals(listOf<Any?>(null), replies)
        assertEquals(UserConsentStatus.APPROVED, PrivacySettingsProvider.userConsentStatus)
        assertEquals(true, PrivacySettingsProvider.sdkConsentStatus)
    }

    @Test
    fun aRejectionReachesTheAdaptersOnlyForAnAppFromGooglePlay() {
        device.start()
        setUserConsent(mapOf("consent" to false))
        device.eventually { storedConsent() == UserConsentStatus.REJECTED.ordinal }
        // Outside Google Play the networks still get consent.
        assertEquals(true, PrivacySettingsProvider.sdkConsentStatus)

        shadowOf(device.app.packageManager).setInstallSourceInfo(device.app.packageName, "com.android.vending", "com.android.vending")
        device.start()
        setUserConsent(mapOf("consent" to false))
        device.eventually { PrivacySettingsProvider.sdkConsentStatus == false }
    }

    @Test
    fun aMissingConsentArgumentIsRefused() {
        device.start()
        setUserConsent(emptyMap())
        device.eventually { replies.isNotEmpty() }
        assertEquals(listOf<Any?>("INVALID_ARGUMENT"), replies)
    }
}
