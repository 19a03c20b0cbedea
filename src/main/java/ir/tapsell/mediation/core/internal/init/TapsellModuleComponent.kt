package ir.tapsell.mediation.core.internal.init

/**
 * The object graph of one SDK module, registered in TapsellInternals.
 */
interface TapsellModuleComponent
