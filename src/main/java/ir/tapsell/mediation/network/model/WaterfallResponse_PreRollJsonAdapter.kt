/*
 * Binds the JSON object {"waterfallId": ..., "waterfall": [...]} to WaterfallResponse.PreRoll in
 * both directions. The options table fixes the key indices that fromJson switches on, and the two
 * cached adapters handle the string id and the list of RawAdNetworkAdConfig.PreRoll. Parsing
 * accepts the keys in any order and ignores extra keys, but needs both of them. Serializing writes
 * exactly those two keys.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class WaterfallResponse_PreRollJsonAdapter(moshi: Moshi) :
    JsonAdapter<WaterfallResponse.PreRoll>() {
  /**
   * 47 characters in total: 21 for the prefix, 25 for "WaterfallResponse.PreRoll" and 1 for ")".
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("WaterfallResponse.PreRoll").append(')')
    }

  /**
   * The order of these names sets the indices returned by selectName: waterfallId is 0 and
   * waterfall is 1, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "waterfallId")

  private val waterfallAdapter: JsonAdapter<List<RawAdNetworkAdConfig.PreRoll>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.PreRoll::class.java),
      emptySet(), "waterfall")

  public override fun fromJson(reader: JsonReader): WaterfallResponse.PreRoll {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.PreRoll>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"waterfallId": 5} the String adapter fails on the number rather than returning
        // null, so the unexpectedNull branch is reached only for a literal null.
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
    // By this point both locals are non-null only if each key appeared with a non-null value;
    // otherwise missingProperty reports the absent key.
    return WaterfallResponse.PreRoll(
        waterfallId = waterfallId ?: throw missingProperty("waterfallId", "waterfallId", reader),
        waterfall = waterfall ?: throw missingProperty("waterfall", "waterfall", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: WaterfallResponse.PreRoll?) {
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
