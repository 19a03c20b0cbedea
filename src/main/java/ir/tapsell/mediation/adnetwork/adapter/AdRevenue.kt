package ir.tapsell.mediation.adnetwork.adapter

import com.squareup.moshi.JsonClass

/**
 * Hold revenue information provided by adapter
 */
@JsonClass(generateAdapter = true)
data class AdRevenue(
    val amount: Double,
    val precisionType: RevenuePrecisionType = RevenuePrecisionType.PRECISE,
    val currencyCode: String
)
