/*
 * Pairs a request id with its native banner content as one Moshi-serializable payload.
 */
package ir.tapsell.mediation.adapter.legacy.flutter

import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.LegacyNativeBannerContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class NativeShowInfo(
    val requestId: String,
    val content: LegacyNativeBannerContent
)
