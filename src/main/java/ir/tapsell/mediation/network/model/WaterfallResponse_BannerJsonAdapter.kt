/*
 * Converts WaterfallResponse.Banner to and from a JSON object with the keys waterfallId and
 * waterfall. Moshi uses this class for Banner because Banner is marked @JsonClass(generateAdapter
 * = true). The constructor looks up a String adapter and a List<RawAdNetworkAdConfig.Banner>
 * adapter once, and every call reuses them. fromJson gathers both fields in any key order and
 * skips unknown keys. It builds the Banner only after the closing brace, and toJson writes the
 * same two keys back.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class WaterfallResponse_BannerJsonAdapter(moshi: Moshi) :
    JsonAdapter<WaterfallResponse.Banner>() {
  /**
   * The capacity of 46 is the exact length of the result: 21 characters for the prefix, 24 for
   * "WaterfallResponse.Banner" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WaterfallResponse.Banner").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "waterfallId")

  private val waterfallAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Banner>> = moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Banner::class.java), emptySet(), "waterfall")

  public override fun fromJson(reader: JsonReader): WaterfallResponse.Banner {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Banner>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, 0 for waterfallId and 1 for waterfall, or
      // -1 for any other key; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("waterfallId",
            "waterfallId", reader)
        1 -> waterfall = waterfallAdapter.fromJson(reader) ?: throw unexpectedNull("waterfall",
            "waterfall", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported only here, after the whole object has been read; for an empty
    // object {} the waterfallId check fails first.
    return WaterfallResponse.Banner(
        waterfallId = waterfallId ?: throw missingProperty("waterfallId", "waterfallId", reader),
        waterfall = waterfall ?: throw missingProperty("waterfall", "waterfall", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: WaterfallResponse.Banner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("waterfall")
    waterfallAdapter.toJson(writer, value.waterfall)
    writer.endObject()
  }
}
