/*
 * Instead of running the check directly, it hands a ConsentCheckAction for the given activity to
 * wait on the lifecycle host's initializationState.
 */
package ir.tapsell.mediation.internal

import android.app.Activity

internal class ConsentCheckDispatcher(
    private val consentContext: ConsentContext,
    private val activity: Activity
) : () -> Unit {

    override fun invoke() {
        with(consentContext.lifecycle) {
            initializationState.wait(ConsentCheckAction(consentContext, activity))
        }
    }
}
