package ir.tapsell.mediation.ad.request.state

import ir.tapsell.mediation.core.internal.TapsellException

/**
 * Represents an error indicating that a request was in an invalid or unexpected state during an
 * ad-related operation.
 */
class InvalidRequestStateError(message: String) : TapsellException(message)
