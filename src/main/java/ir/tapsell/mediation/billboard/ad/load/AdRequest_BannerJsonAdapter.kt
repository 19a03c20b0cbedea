/*
 * Turns an AdRequest.Banner to and from a JSON object with the keys zoneId and bannerSize, using
 * one child adapter per field obtained from the Moshi instance. Reading accepts the two keys in
 * any order and fails if either is null or absent; writing emits both in a fixed order, zoneId
 * first.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.billboard.internal.AdapterStringHelper
import ir.tapsell.mediation.billboard.internal.JsonAdapterFactory

internal class AdRequest_BannerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdRequest.Banner>() {
    /**
     * selectName returns the position of the matched key in this list, so 0 means zoneId and 1
     * means bannerSize; reordering these names requires changing the when branches to match.
     */
    internal val options: JsonReader.Options = JsonReader.Options.of("zoneId", "bannerSize")

    internal val zoneIdAdapter: JsonAdapter<String> = JsonAdapterFactory.create(
        moshi, String::class.java, "zoneId",
        "moshi.adapter(String::cl\u2026ptySet(),\n      \"zoneId\")"
    )

    internal val bannerSizeAdapter: JsonAdapter<BannerSize> = JsonAdapterFactory.create(
        moshi, BannerSize::class.java, "bannerSize",
        "moshi.adapter(BannerSize\u2026emptySet(), \"bannerSize\")"
    )

    override fun fromJson(reader: JsonReader): AdRequest.Banner {
        reader.beginObject()
        var zoneId: String? = null
        var bannerSize: BannerSize? = null
        // If a key repeats, the later value overwrites the earlier one. For
        // {"zoneId":"a","x":1,"bannerSize":...} the x entry goes to the -1 branch and is skipped,
        // while zoneId becomes a.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
              0 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "zoneId", "zoneId", reader)
              1 -> bannerSize = bannerSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "bannerSize", "bannerSize", reader)
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after the whole object is read, and raise
        // missingProperty; an explicit null raises unexpectedNull earlier, inside the loop.
        return AdRequest.Banner(
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
            bannerSize = bannerSize ?: throw Util.missingProperty("bannerSize", "bannerSize", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequest.Banner?) {
        if (value == null) {
            // A null value cannot be written directly; callers must wrap the adapter with
            // nullSafe, as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.name("bannerSize")
        bannerSizeAdapter.toJson(writer, value.bannerSize)
        writer.endObject()
    }

    override fun toString(): String = AdapterStringHelper.build(
        38, "GeneratedJsonAdapter(AdRequest.Banner)",
        "StringBuilder(capacity).\u2026builderAction).toString()"
    )
}
