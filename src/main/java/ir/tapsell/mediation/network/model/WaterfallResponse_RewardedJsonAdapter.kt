/*
 * Maps WaterfallResponse.Rewarded to JSON and back, using the keys waterfallId and waterfall. The
 * adapter holds no state between calls besides the options table and the two delegate adapters
 * built from the Moshi instance in its constructor. fromJson walks the object once, skips names it
 * does not know, and checks for required keys only after endObject. toJson writes the id and then
 * the list of RawAdNetworkAdConfig.Rewarded.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class WaterfallResponse_RewardedJsonAdapter(moshi: Moshi) :
    JsonAdapter<WaterfallResponse.Rewarded>() {
  /**
   * The buffer holds exactly 48 characters: 21 for "GeneratedJsonAdapter(", 26 for
   * "WaterfallResponse.Rewarded" and 1 for ")".
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("WaterfallResponse.Rewarded").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "waterfallId")

  private val waterfallAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Rewarded>> = moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Rewarded::class.java), emptySet(), "waterfall")

  public override fun fromJson(reader: JsonReader): WaterfallResponse.Rewarded {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Rewarded>? = null
    // The input must be a JSON object; an array or a primitive at this position makes beginObject
    // throw before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("waterfallId",
            "waterfallId", reader)
        // Each element of the list is parsed by the adapter Moshi holds for
        // RawAdNetworkAdConfig.Rewarded, so a malformed entry fails the whole response.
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
    return WaterfallResponse.Rewarded(
        waterfallId = waterfallId ?: throw missingProperty("waterfallId", "waterfallId", reader),
        waterfall = waterfall ?: throw missingProperty("waterfall", "waterfall", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: WaterfallResponse.Rewarded?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The waterfallId key is written before waterfall, which is the reverse of nothing in
    // fromJson: reading accepts either order.
    writer.beginObject()
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("waterfall")
    waterfallAdapter.toJson(writer, value.waterfall)
    writer.endObject()
  }
}
