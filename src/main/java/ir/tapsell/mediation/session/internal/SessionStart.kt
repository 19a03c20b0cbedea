/*
 * Value emitted on sessionStartedRelay carrying the session id and number.
 */
package ir.tapsell.mediation.session.internal

internal data class SessionStart(val sessionId: String, val sessionNum: Int)
