/*
 * Persists the user's consent status as an enum ordinal in Tapsell storage under a fixed key, with
 * the unknown status as the default. When created, it logs the decoded stored value.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.core.gdpr.UserConsentStatus
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.log.Tlog

internal class UserConsentStorage(tapsellStorage: TapsellStorage) {

    var storedConsentStatus: Int by tapsellStorage.storedInt(
        key = "tapsell_user_consent_status",
        default = UserConsentStatus.UNKNOWN.ordinal
    )

    init {
        Tlog.trace(
            LogTag.T_MEDIATOR,
            "storedConsentStatus: ${UserConsentStatus.fromInt(storedConsentStatus)}"
        )
    }
}
