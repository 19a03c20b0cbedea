/*
 * Instead of running it directly, it hands a StoreConsentAction carrying the user's choice and the
 * optional activity to wait on the lifecycle host's initializationState.
 */
package ir.tapsell.mediation.internal

import android.app.Activity

internal class StoreConsentDispatcher(
    private val consentContext: ConsentContext,
    private val activity: Activity?,
    private val accepted: Boolean
) : () -> Unit {

    override fun invoke() {
        with(consentContext.lifecycle) {
            initializationState.wait(StoreConsentAction(consentContext, activity, accepted))
        }
    }
}
