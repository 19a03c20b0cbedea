package ir.tapsell.mediation.session.internal

import ir.tapsell.mediation.core.internal.TapsellStorage

/**
 * sessionId is not stored and stays empty until a resume on an empty flow. sessionNumber persists
 * and starts at -1, so the first session is 0.
 */
internal class SessionIdProvider(
    tapsellStorage: TapsellStorage,
) {
    /**
     * When true, the next activity resume on an empty session flow
     * generates a new session id and increments the session number.
     */
    var needsNewSessionId = true

    /**
     * session Id
     */
    var sessionId: String = ""

    /**
     * session number
     */
    var sessionNumber: Int by tapsellStorage.storedInt(
        "user_session_number",
        -1
    )
}
