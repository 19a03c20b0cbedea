/*
 * Immutable value holding a single tag string, usable wherever Element2 is expected.
 */
package ir.tapsell.mediation.billboard.internal

internal data class Element(
    val tag: String,
) : Element2
