/*
 * Holds two required string ids, read and written as JSON through Moshi.
 */
package ir.tapsell.mediation.adapter.billboard.flutter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BillboardNativeAdDestroyInfo(
    val mediationAdId: String,
    val adId: String,
)
