/*
 * Runs the first consent check once it is triggered: if the SDK has no recorded consent, it
 * resolves a default flag from the install source and registers it as the SDK status.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.core.gdpr.PrivacySettingsProvider
import ir.tapsell.mediation.core.gdpr.UserConsentStatus

internal class ConsentCheckAction(
    private val consentContext: ConsentContext,
    private val activity: Activity
) : () -> Unit {

    override fun invoke() {
        with(consentContext.userConsentHandler) {
            //get user consent status from SDK
            val status = PrivacySettingsProvider.userConsentStatus
            if (status.isUnknown) {
                val resolvedStatus = resolve(UserConsentStatus.UNKNOWN)
                PrivacySettingsProvider.registerSdkConsentStatus(resolvedStatus)
                // Pushes the resolved flag, with the activity, to the adapters' consent listeners.
                requestConsent(activity, resolvedStatus)
            }
        }
    }
}
