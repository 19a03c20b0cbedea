/*
 * Decides the consent flag for ad network adapters and delivers it. On construction it registers
 * the installer package, if one is known, with the privacy settings. resolve maps a consent status
 * to a boolean based on whether the app came from Google Play. requestConsent creates each
 * registered adapter's consent listener by reflection and passes it the flag.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.gdpr.PrivacySettingsProvider
import ir.tapsell.mediation.core.gdpr.UserConsentStatus
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper
import ir.tapsell.mediation.gdpr.AdapterGdprListener

internal class UserConsentHandler(
    private val context: Context,
    val userConsentStorage: UserConsentStorage,
    val applicationInfoHelper: ApplicationInfoHelper
) {
    /**
     * Computed on first use through GooglePlayCheckAction and then reused for the handler's
     * lifetime.
     */
    private val isFromGooglePlay by lazy(GooglePlayCheckAction(this))

    init {
        applicationInfoHelper.getInstallerPackageName()?.let { installationSource ->
            PrivacySettingsProvider.registerInstallationSource(installationSource)
            Tlog.warn(ir.tapsell.mediation.LogTag.T_MEDIATOR, "Installation source: $installationSource")
        }
    }

    @Suppress("ReturnCount")
    fun resolve(status: UserConsentStatus): Boolean {
        // The result depends on the status and the install source. APPROVED always gives true.
        // REJECTED gives true unless the app came from Google Play. UNKNOWN gives true off Google
        // Play; on Google Play it gives the stored status's value, or false when that value is
        // null.
        return when (status) {
            UserConsentStatus.APPROVED -> true
            UserConsentStatus.REJECTED -> !isFromGooglePlay
            UserConsentStatus.UNKNOWN -> if (isFromGooglePlay) {
                Tlog.trace(ir.tapsell.mediation.LogTag.T_MEDIATOR, "fetchConsentStatus")
                UserConsentStatus.fromInt(userConsentStorage.storedConsentStatus).value ?: false
            } else {
                true
            }
        }
    }

    @Suppress("NestedBlockDepth", "TooGenericExceptionCaught")
    fun requestConsent(activity: Activity?, consent: Boolean) {
        ComponentRegistry.descriptors.forEach { descriptor ->
            var gdprListener: AdapterGdprListener? = null
            val gdprClass: Class<*>? = try {
                @Suppress("UncheckedCast")
                Class.forName(descriptor.gdprClass ?: "") as Class<out AdapterGdprListener>?
            } catch (e: ClassNotFoundException) {
                // When the class cannot be found, it is null, so this descriptor gets no listener.
                null
            }
            try {
                // The first constructor that takes parameters is preferred and is given the
                // context; otherwise the no-argument constructor is used. Any failure is logged
                // and leaves the listener null.
                val constructor = gdprClass?.constructors?.firstOrNull { it.parameterTypes.isNotEmpty() }
                val instance = (constructor?.newInstance(context) ?: gdprClass?.newInstance())
                gdprListener = instance as? AdapterGdprListener
            } catch (e: Exception) {
                Tlog.error(LogTag.T_TAPSELL(), e)
            }
            gdprListener?.onRequestConsent(activity, consent)
        }
    }
}
