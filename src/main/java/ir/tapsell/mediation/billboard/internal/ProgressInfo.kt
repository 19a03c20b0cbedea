/*
 * Pairs an ad id with a progress update for that ad.
 */
package ir.tapsell.mediation.billboard.internal

internal data class ProgressInfo(
        val adId: String,
        val position: ProgressUpdate
)
