/*
 * Converts AdRequest.Native to and from JSON that holds a single zoneId string, ignoring extra
 * keys when reading. Reading fails on a null or absent zoneId, and writing fails on a null value.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.internal.AdapterStringHelper
import ir.tapsell.mediation.billboard.internal.JsonAdapterFactory

internal class AdRequest_NativeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdRequest.Native>() {
    /**
     * With one option, selectName can return only 0 for zoneId or -1 for anything else.
     */
    internal val options: JsonReader.Options = JsonReader.Options.of("zoneId")

    internal val zoneIdAdapter: JsonAdapter<String> = JsonAdapterFactory.create(
        moshi, String::class.java, "zoneId",
        "moshi.adapter(String::cl\u2026ptySet(),\n      \"zoneId\")"
    )

    override fun fromJson(reader: JsonReader): AdRequest.Native {
        reader.beginObject()
        var zoneId: String? = null
        // Unknown keys are skipped name first, then value, which leaves the reader at the next
        // key; e.g. {"a":[1,2],"zoneId":"n"} yields a Native with zoneId n.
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
        // Throws missingProperty naming zoneId if the loop never saw the key.
        return AdRequest.Native(
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequest.Native?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output has exactly one key, zoneId, written through the String adapter.
        writer.beginObject()
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.endObject()
    }

    override fun toString(): String = AdapterStringHelper.build(
        38, "GeneratedJsonAdapter(AdRequest.Native)",
        "StringBuilder(capacity).\u2026builderAction).toString()"
    )
}
