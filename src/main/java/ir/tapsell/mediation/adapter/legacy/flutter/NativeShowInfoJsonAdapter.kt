/*
 * Moshi adapter that converts NativeShowInfo to and from a JSON object with requestId and content
 * fields. Reading matches each known field by its index in options and skips unknown names. It
 * then builds the object and fails when either field is missing or null. Writing always emits both
 * fields, requestId first.
 */
package ir.tapsell.mediation.adapter.legacy.flutter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.LegacyNativeBannerContent

internal class NativeShowInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NativeShowInfo>() {
    /**
     * selectName returns 0 for requestId and 1 for content, following this order, and -1 for names
     * not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("requestId", "content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")

    private val contentAdapter: JsonAdapter<LegacyNativeBannerContent> = moshi.adapter(LegacyNativeBannerContent::class.java, emptySet(), "content")
    override fun fromJson(reader: JsonReader): NativeShowInfo {
        var requestId: String? = null
        var content: LegacyNativeBannerContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when (reader.selectName(options)) {
                // An explicit JSON null throws immediately instead of being treated as an absent
                // field.
                0 ->
                    requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
                1 ->
                    content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins. The missing-property checks run only
        // after the whole object has been consumed.
        return NativeShowInfo(
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NativeShowInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value_.requestId)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("NativeShowInfo").append(')') }
}
