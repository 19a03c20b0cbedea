/*
 * Reads and writes an AdRequest.Interstitial as a JSON object whose only known key is zoneId. Any
 * other key is skipped, a null zoneId fails at once, and a missing zoneId fails once the object
 * has been closed.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.internal.AdapterStringHelper
import ir.tapsell.mediation.billboard.internal.JsonAdapterFactory

internal class AdRequest_InterstitialJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdRequest.Interstitial>() {
    /**
     * Index 0 from selectName corresponds to zoneId; an unmatched key yields -1.
     */
    internal val options: JsonReader.Options = JsonReader.Options.of("zoneId")

    internal val zoneIdAdapter: JsonAdapter<String> = JsonAdapterFactory.create(
        moshi, String::class.java, "zoneId",
        "moshi.adapter(String::cl\u2026ptySet(),\n      \"zoneId\")"
    )

    override fun fromJson(reader: JsonReader): AdRequest.Interstitial {
        reader.beginObject()
        var zoneId: String? = null
        // With {"zoneId":"z1","zoneId":"z2"} the loop keeps z2, since each match overwrites the
        // variable.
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
        // The elvis throw runs after endObject, so an object with no zoneId at all is rejected
        // here rather than inside the loop.
        return AdRequest.Interstitial(
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequest.Interstitial?) {
        if (value == null) {
            // toJson rejects null; wrap the adapter with nullSafe to allow writing null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }

    override fun toString(): String = AdapterStringHelper.build(
        44, "GeneratedJsonAdapter(AdRequest.Interstitial)",
        "StringBuilder(capacity).\u2026builderAction).toString()"
    )
}
