/*
 * Serializes AdRequest.Rewarded as a JSON object carrying only zoneId and parses it back. Parsing
 * tolerates extra keys, keeps the last zoneId if the key repeats, and throws when zoneId is null
 * or missing.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.internal.AdapterStringHelper
import ir.tapsell.mediation.billboard.internal.JsonAdapterFactory

internal class AdRequest_RewardedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdRequest.Rewarded>() {
    internal val options: JsonReader.Options = JsonReader.Options.of("zoneId")

    /**
     * Child adapter from the Moshi instance, used both to read and to write the zoneId value.
     */
    internal val zoneIdAdapter: JsonAdapter<String> = JsonAdapterFactory.create(
        moshi, String::class.java, "zoneId",
        "moshi.adapter(String::cl\u2026ptySet(),\n      \"zoneId\")"
    )

    override fun fromJson(reader: JsonReader): AdRequest.Rewarded {
        reader.beginObject()
        var zoneId: String? = null
        // Example: {"extra":true,"zoneId":"r1"} skips extra through the -1 branch and sets zoneId
        // to r1.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
              0 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "zoneId", "zoneId", reader)
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
            }
        }
        reader.endObject()
        // An empty object {} leaves zoneId null and fails here with missingProperty.
        return AdRequest.Rewarded(
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequest.Rewarded?) {
        // Passing null throws NullPointerException; nullSafe is the way to accept nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }

    override fun toString(): String = AdapterStringHelper.build(
        40, "GeneratedJsonAdapter(AdRequest.Rewarded)",
        "StringBuilder(capacity).\u2026builderAction).toString()"
    )
}
