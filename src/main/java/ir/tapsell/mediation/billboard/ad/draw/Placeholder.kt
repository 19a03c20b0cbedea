/*
 * Declares three JSON-mapped placeholder variants that share an optional size. Each also carries a
 * nullable color and an optional background color, and only Icon adds a required name.
 */
package ir.tapsell.mediation.billboard.ad.draw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

internal sealed interface Placeholder {
    /**
     * Maps to the JSON key "size", and a missing size defaults to null in every variant.
     */
    @Json(name = "size")
    val size: DimensionSize?

    @JsonClass(generateAdapter = true)
    data class Icon(
        val color: Color.Jsonized?,
        val backgroundColor: Color.Jsonized? = null,
        override val size: DimensionSize? = null,
        val name: String,
    ) : Placeholder

    @JsonClass(generateAdapter = true)
    data class Circular(
        val color: Color.Jsonized?,
        val backgroundColor: Color.Jsonized? = null,
        override val size: DimensionSize? = null,
    ) : Placeholder

    @JsonClass(generateAdapter = true)
    data class Dots(
        val color: Color.Jsonized?,
        val backgroundColor: Color.Jsonized? = null,
        override val size: DimensionSize? = null,
    ) : Placeholder
}
