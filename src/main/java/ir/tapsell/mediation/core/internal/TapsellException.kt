package ir.tapsell.mediation.core.internal

/**
 * An error that the SDK reports by its own message.
 */
open class TapsellException(message: String?, cause: Throwable? = null) : Exception(message, cause)
