/*
 * Reads and writes WaterfallResponse.Interstitial as a two-key JSON object, waterfallId plus the
 * waterfall list of RawAdNetworkAdConfig.Interstitial entries. The element type is passed to Moshi
 * through Types.newParameterizedType, because List::class.java alone carries no element type. In
 * fromJson, values land in nullable locals while the loop runs and are checked only once the
 * object is closed. toJson reverses this with a fixed key order, and it does not emit adType.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class WaterfallResponse_InterstitialJsonAdapter(moshi: Moshi) :
    JsonAdapter<WaterfallResponse.Interstitial>() {
  /**
   * 52 = 21 for "GeneratedJsonAdapter(" + 30 for "WaterfallResponse.Interstitial" + 1 for ")".
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("WaterfallResponse.Interstitial").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "waterfallId")

  private val waterfallAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Interstitial>> = moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Interstitial::class.java), emptySet(), "waterfall")

  public override fun fromJson(reader: JsonReader): WaterfallResponse.Interstitial {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Interstitial>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("waterfallId",
            "waterfallId", reader)
        // An explicit JSON null such as "waterfall": null throws unexpectedNull at once instead of
        // being stored; an empty array [] is accepted and gives an empty waterfall.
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
    return WaterfallResponse.Interstitial(
        waterfallId = waterfallId ?: throw missingProperty("waterfallId", "waterfallId", reader),
        waterfall = waterfall ?: throw missingProperty("waterfall", "waterfall", reader)
    )
  }

  /**
   * A null value throws NullPointerException, so callers that may pass null must use the
   * nullSafe() wrapper this message names.
   */
  public override fun toJson(writer: JsonWriter, value: WaterfallResponse.Interstitial?) {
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
