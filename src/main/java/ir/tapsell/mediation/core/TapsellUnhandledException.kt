package ir.tapsell.mediation.core

/**
 * Wraps an exception that escaped an SDK task, so the log shows where it was caught.
 */
class TapsellUnhandledException(cause: Throwable) : Exception(cause.message, cause)
