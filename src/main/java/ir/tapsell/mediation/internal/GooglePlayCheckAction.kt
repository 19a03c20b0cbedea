/*
 * Reports whether the app was installed from Google Play. UserConsentHandler uses it as the
 * initializer of its lazy flag.
 */
package ir.tapsell.mediation.internal

internal class GooglePlayCheckAction(private val userConsentHandler: UserConsentHandler) : () -> Boolean {

    override fun invoke(): Boolean {
        return with(userConsentHandler.applicationInfoHelper) {
            userConsentHandler.applicationInfoHelper.isAppInstalledFromGooglePlay()
        }
    }
}
