package ir.tapsell.mediation.ad.show

/**
 * How a full-screen ad ended; Dart receives the ordinal.
 */
enum class AdShowCompletionState { COMPLETED, SKIPPED, UNKNOWN }
