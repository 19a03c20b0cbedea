/*
 * Pairs an optional app set id with its optional scope value.
 */
package ir.tapsell.mediation.core.internal

internal data class ApplicationSetInfo(
    val id: String?,
    val scope: Int?
)
