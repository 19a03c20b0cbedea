/*
 * Serializes WaterfallResponse.Native to a JSON object holding waterfallId and its list of
 * RawAdNetworkAdConfig.Native configs, and parses it back. Both delegate adapters are resolved
 * from the Moshi instance when this adapter is constructed. Parsing consumes the object field by
 * field and then calls the Native constructor, so a missing or null field aborts with an exception
 * and returns no partial object. Writing always puts waterfallId first and waterfall second.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class WaterfallResponse_NativeJsonAdapter(moshi: Moshi) :
    JsonAdapter<WaterfallResponse.Native>() {
  /**
   * The capacity is 46 because the result is 21 + 24 + 1 characters: the prefix,
   * "WaterfallResponse.Native" and the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WaterfallResponse.Native").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "waterfallId")

  private val waterfallAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Native>> = moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Native::class.java), emptySet(), "waterfall")

  public override fun fromJson(reader: JsonReader): WaterfallResponse.Native {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Native>? = null
    reader.beginObject()
    // hasNext turns false at the closing brace, so the loop stops after the last name-value pair;
    // every branch consumes both a name and its value before the next check.
    while (reader.hasNext()) {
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
    return WaterfallResponse.Native(
        waterfallId = waterfallId ?: throw missingProperty("waterfallId", "waterfallId", reader),
        waterfall = waterfall ?: throw missingProperty("waterfall", "waterfall", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: WaterfallResponse.Native?) {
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
