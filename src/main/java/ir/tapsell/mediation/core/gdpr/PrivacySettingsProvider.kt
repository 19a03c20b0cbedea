package ir.tapsell.mediation.core.gdpr

/**
 * The user's consent choice, as the SDK stores it (by ordinal).
 */
enum class UserConsentStatus(val value: Boolean?) {
    APPROVED(true),
    REJECTED(false),
    UNKNOWN(null);

    val isUnknown: Boolean get() = this == UNKNOWN

    companion object {
        /** The status with this ordinal; UNKNOWN for any other number. */
        fun fromInt(ordinal: Int): UserConsentStatus = values().getOrElse(ordinal) { UNKNOWN }
    }
}

/**
 * The privacy settings of this run: the user's choice, the consent the SDK decided from it (what
 * ad networks are told) and the store the app was installed from.
 */
object PrivacySettingsProvider {
    @Volatile
    var userConsentStatus: UserConsentStatus = UserConsentStatus.UNKNOWN
        private set

    @Volatile
    var sdkConsentStatus: Boolean? = null
        private set

    @Volatile
    var installationSource: String? = null
        private set

    fun registerUserConsentStatus(accepted: Boolean): UserConsentStatus =
        (if (accepted) UserConsentStatus.APPROVED else UserConsentStatus.REJECTED).also { userConsentStatus = it }

    fun registerSdkConsentStatus(consent: Boolean) {
        sdkConsentStatus = consent
    }

    fun registerInstallationSource(source: String) {
        installationSource = source
    }
}
