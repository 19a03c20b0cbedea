/*
 * Reads and writes BillboardNativeAdDestroyInfo as a JSON object with the keys mediationAdId and
 * adId, using one shared String adapter for both. fromJson collects each key into a nullable local
 * and builds the object only after the whole object is read. toJson always writes both keys in
 * that fixed order.
 */
package ir.tapsell.mediation.adapter.billboard.flutter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class BillboardNativeAdDestroyInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillboardNativeAdDestroyInfo>() {
  /**
   * selectName returns a key's index in this list: 0 for mediationAdId, 1 for adId, or -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mediationAdId", "adId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "mediationAdId")

  public override fun toString(): String = buildString (50) {
      append("GeneratedJsonAdapter(").append("BillboardNativeAdDestroyInfo").append(')')
    }

  public override fun fromJson(reader: JsonReader): BillboardNativeAdDestroyInfo {
    var mediationAdId: String? = null
    var adId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws at once rather than leaving the local unset.
        0 -> mediationAdId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mediationAdId", "mediationAdId", reader)
        1 -> adId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("adId", "adId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object throws missingProperty here; if a key appears twice, the later
    // value wins.
    return BillboardNativeAdDestroyInfo(
        mediationAdId = mediationAdId
            ?: throw Util.missingProperty("mediationAdId", "mediationAdId", reader),
        adId = adId ?: throw Util.missingProperty("adId", "adId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BillboardNativeAdDestroyInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mediationAdId")
    stringAdapter.toJson(writer, value_.mediationAdId)
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.endObject()
  }
}
