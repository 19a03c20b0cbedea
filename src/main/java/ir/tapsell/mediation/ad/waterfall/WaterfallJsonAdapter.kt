/*
 * Converts a Waterfall to and from a JSON object with the keys id, zoneId, type and waterfall.
 * Reading accepts these keys in any order and skips unknown ones. It fails on a JSON null or on
 * any missing key. Writing emits all four keys in a fixed order. Each value is handled by an
 * adapter taken from the given Moshi instance.
 */
package ir.tapsell.mediation.ad.waterfall

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

internal class WaterfallJsonAdapter(moshi: Moshi) : JsonAdapter<Waterfall>() {
  /**
   * The index of each name here is the branch number used in fromJson, so reordering these names
   * would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "zoneId", "type", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val adTypeAdapter: JsonAdapter<AdType> = moshi.adapter(AdType::class.java,
      emptySet(), "type")

  /**
   * The parameterized type keeps the element type, so Moshi decodes each entry as an
   * AdNetworkAdConfig rather than a plain map.
   */
  private val listOfAdNetworkAdConfigAdapter: JsonAdapter<List<AdNetworkAdConfig>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AdNetworkAdConfig::class.java), emptySet(), "waterfall")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Waterfall").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): Waterfall {
    // These stay null until their key is read, so a null after the loop means the key never
    // appeared.
    var id: String? = null
    var zoneId: String? = null
    var adType: AdType? = null
    var adNetworkAdConfig: List<AdNetworkAdConfig>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
      1 -> zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId",
          reader)
      2 -> adType = adTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
      // An explicit JSON null fails here at once, which is separate from the missing-key check
      // below.
      3 -> adNetworkAdConfig = listOfAdNetworkAdConfigAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("waterfall", "waterfall", reader)
      -1 -> {
          // An unknown key gets -1, and both its name and value are skipped, so extra fields are
          // ignored instead of failing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are checked in order, so an object with only id and zoneId reports type as
    // missing, not waterfall.
    return Waterfall(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
        type = adType ?: throw Util.missingProperty("type", "type", reader),
        waterfall = adNetworkAdConfig ?: throw Util.missingProperty("waterfall", "waterfall", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Waterfall?) {
    val waterfall = value_
    if (waterfall == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, waterfall.id)
    writer.name("zoneId")
    stringAdapter.toJson(writer, waterfall.zoneId)
    writer.name("type")
    adTypeAdapter.toJson(writer, waterfall.type)
    writer.name("waterfall")
    listOfAdNetworkAdConfigAdapter.toJson(writer, waterfall.waterfall)
    writer.endObject()
  }
}
