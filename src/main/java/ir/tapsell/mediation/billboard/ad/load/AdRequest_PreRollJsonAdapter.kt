/*
 * Maps AdRequest.PreRoll to and from a JSON object with a zoneId key, checking when reading that
 * the value is present and non-null. Unknown keys are read past and dropped, so they never reach
 * the resulting object.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.internal.AdapterStringHelper
import ir.tapsell.mediation.billboard.internal.JsonAdapterFactory

internal class AdRequest_PreRollJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdRequest.PreRoll>() {
    /**
     * Keep this list and the when indices in step: position 0 here is the 0 branch below.
     */
    internal val options: JsonReader.Options = JsonReader.Options.of("zoneId")

    internal val zoneIdAdapter: JsonAdapter<String> = JsonAdapterFactory.create(
        moshi, String::class.java, "zoneId",
        "moshi.adapter(String::cl\u2026ptySet(),\n      \"zoneId\")"
    )

    override fun fromJson(reader: JsonReader): AdRequest.PreRoll {
        reader.beginObject()
        var zoneId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
              // A JSON null for zoneId throws immediately, e.g. {"zoneId":null} fails here rather
              // than at the missing-property check.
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
        // Reached only after the closing brace is consumed; zoneId is still null only when the key
        // never appeared, which throws missingProperty.
        return AdRequest.PreRoll(
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequest.PreRoll?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes {"zoneId":...}; the guard above means value is non-null here.
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }

    override fun toString(): String = AdapterStringHelper.build(
        39, "GeneratedJsonAdapter(AdRequest.PreRoll)",
        "StringBuilder(capacity).\u2026builderAction).toString()"
    )
}
