/*
 * Reads and writes OnClick.External as a JSON object with a single "url" string field. The value
 * is decoded and encoded through a string adapter built from Moshi. On reading, the field is
 * required and must not be null.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.internal.AdapterStringHelper
import ir.tapsell.mediation.billboard.internal.JsonAdapterFactory

internal class OnClick_ExternalJsonAdapter(moshi: Moshi) : JsonAdapter<OnClick.External>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")
    private val stringAdapter: JsonAdapter<String> = JsonAdapterFactory.create(moshi, String::class.java, "url", "moshi.adapter(String::cl… emptySet(),\n      \"url\")")

  override fun toString(): String {
    return AdapterStringHelper.build(38, "GeneratedJsonAdapter(OnClick.External)", "StringBuilder(capacity).…builderAction).toString()")
  }

    override fun fromJson(reader: JsonReader): OnClick.External {
        var url: String? = null
        reader.beginObject()

        // Keys other than "url" are skipped together with their values. If "url" appears twice,
        // the last value wins.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    // An explicit JSON null for url fails here at once, instead of being treated
                    // as a missing field.
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                    continue@loop
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue@loop
                }
            }
        }
        reader.endObject()

        // A url key that never appeared in the object fails only after the whole object has been
        // consumed.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        }

        return OnClick.External(
            url = url)
    }

    override fun toJson(writer: JsonWriter, value_: OnClick.External?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Only the url field is written, so any unknown fields dropped while reading do not
        // survive a round trip.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
