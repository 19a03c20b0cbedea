/*
 * Holds a legacy native banner's id, texts and image URLs as a Moshi-serializable value, copied
 * straight from a TapsellNativeBanner; every field is nullable, so a banner missing any part still
 * converts.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import com.squareup.moshi.JsonClass
import ir.tapsell.sdk.nativeads.TapsellNativeBanner

/**
 * generateAdapter = true makes Moshi look up the generated LegacyNativeBannerContentJsonAdapter
 * for this class.
 */
@JsonClass(generateAdapter = true)
data class LegacyNativeBannerContent(
        val adId: String?,
        val title: String?,
        val description: String?,
        val iconUrl: String?,
        val callToActionText: String?,
        val portraitImageUrl: String?,
        val landscapeImageUrl: String?,
) {
    companion object {
        /**
         * Copies each property across unchanged, so nulls in the banner stay null here.
         */
        fun from(legacyBanner: TapsellNativeBanner): LegacyNativeBannerContent =
                LegacyNativeBannerContent(
                        adId = legacyBanner.adId,
                        title = legacyBanner.title,
                        description = legacyBanner.description,
                        iconUrl = legacyBanner.iconUrl,
                        callToActionText = legacyBanner.callToActionText,
                        portraitImageUrl = legacyBanner.portraitImageUrl,
                        landscapeImageUrl = legacyBanner.landscapeImageUrl,
                )
    }
}
