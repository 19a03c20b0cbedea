package ir.tapsell.mediation.core.internal

/**
 * A class that makes sure the value stored is not null.
 */
internal class ManifestConfigHolder(val manifestConfig: ManifestConfig)
