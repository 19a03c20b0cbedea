/*
 * Zone id and ad id kept per request so a later native ad click can be reported.
 */
package ir.tapsell.mediation.adapter.legacy.internal

internal data class NativeAdInfo(
    val zoneId: String,
    val adId: String
)
