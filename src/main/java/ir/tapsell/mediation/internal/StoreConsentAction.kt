/*
 * Records the user's consent choice in four steps. It registers the choice with the SDK, persists
 * the resulting status ordinal, resolves the SDK consent flag from that status, and forwards the
 * flag with the optional activity to the adapters' consent listeners.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.core.gdpr.PrivacySettingsProvider
import ir.tapsell.mediation.core.internal.log.Tlog

internal class StoreConsentAction(
    private val consentContext: ConsentContext,
    private val activity: Activity?,
    private val accepted: Boolean
) : () -> Unit {

    override fun invoke() {
        with(consentContext.userConsentHandler) {
            //register user consent status in SDK
            val tapsellStatus = PrivacySettingsProvider.registerUserConsentStatus(accepted)
            Tlog.trace(LogTag.T_MEDIATOR, "storeConsentStatus: $tapsellStatus")

            //store user consent status chosen by user
            userConsentStorage.storedConsentStatus = tapsellStatus.ordinal

            //register decided sdk consent status
            val resolvedStatus = resolve(tapsellStatus)
            // For an unknown status on a Google Play install, resolve later reads back the ordinal
            // stored above.
            PrivacySettingsProvider.registerSdkConsentStatus(resolvedStatus)

            requestConsent(activity, resolvedStatus)
        }
    }
}
