/*
 * Converts LegacyNativeBannerContent to and from a JSON object with seven string keys. fromJson
 * reads the object once, matching each name against options by index and decoding every value
 * through one shared nullable String adapter. toJson writes all seven keys in a fixed order. The
 * order of names in options must match the branches in fromJson, or values land in the wrong
 * property.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LegacyNativeBannerContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegacyNativeBannerContent>() {
    /**
     * selectName returns the position of a matched name here, for example 3 for "iconUrl", which
     * is the branch fromJson takes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adId", "title", "description",
            "iconUrl", "callToActionText", "portraitImageUrl", "landscapeImageUrl")

    /**
     * One nullable String adapter serves all seven fields, since every property has the same type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "adId")

    public override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("LegacyNativeBannerContent").append(')') }

    override fun fromJson(reader: JsonReader): LegacyNativeBannerContent {
        // Every field starts null, so a key absent from the JSON yields a null property rather
        // than an error.
        var adId: String? = null
        var title: String? = null
        var description: String? = null
        var iconUrl: String? = null
        var callToActionText: String? = null
        var portraitImageUrl: String? = null
        var landscapeImageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value wins, because each branch simply
                // reassigns.
                0 -> adId = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> iconUrl = stringAdapter.fromJson(reader)
                4 -> callToActionText = stringAdapter.fromJson(reader)
                5 -> portraitImageUrl = stringAdapter.fromJson(reader)
                6 -> landscapeImageUrl = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return LegacyNativeBannerContent(
            adId = adId,
            title = title,
            description = description,
            iconUrl = iconUrl,
            callToActionText = callToActionText,
            portraitImageUrl = portraitImageUrl,
            landscapeImageUrl = landscapeImageUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LegacyNativeBannerContent?) {
        // A null content is rejected instead of being written as JSON null; callers that need that
        // must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go through stringAdapter, so whether they appear as null or are dropped
        // follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, value_.adId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("callToActionText")
        stringAdapter.toJson(writer, value_.callToActionText)
        writer.name("portraitImageUrl")
        stringAdapter.toJson(writer, value_.portraitImageUrl)
        writer.name("landscapeImageUrl")
        stringAdapter.toJson(writer, value_.landscapeImageUrl)
        writer.endObject()
    }
}
