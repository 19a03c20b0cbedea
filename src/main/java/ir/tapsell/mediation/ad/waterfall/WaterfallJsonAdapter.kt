package ir.tapsell.mediation.ad.waterfall

import O6.D_2
import O6.M_2
import O6.T_2
import O6.r_2
import O6.v_2
import O6.x_2
import P6.f_2
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

internal class WaterfallJsonAdapter(moshi: M_2) : r_2() {
  private val options: v_2 = v_2.a("id", "zoneId", "type", "waterfall")

  private val stringAdapter: r_2 = moshi.b(String::class.java,
      emptySet(), "id")

  private val adTypeAdapter: r_2 = moshi.b(AdType::class.java,
      emptySet(), "type")

  private val listOfAdNetworkAdConfigAdapter: r_2 =
      moshi.b(T_2.f(List::class.java,
      AdNetworkAdConfig::class.java), emptySet(), "waterfall")

  /**
   * The capacity fits "GeneratedJsonAdapter(Waterfall)" exactly: 21 + 9 + 1 = 31 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Waterfall").append(')') }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: x_2): Any {
    var id: String? = null
    var zoneId: String? = null
    var adType: AdType? = null
    var adNetworkAdConfig: List<AdNetworkAdConfig>? = null
    reader.b()
    while (reader.h()) {
      // Branch indexes follow the order of names in options; index -1 stores nothing.
      when (reader.z(options)) {
      // A field that is present but null throws at once; a field that never appears is caught
      // after the loop.
      0 -> id = stringAdapter.fromJson(reader) as String? ?: throw f_2.l("id", "id", reader)
      1 -> zoneId = stringAdapter.fromJson(reader) as String? ?: throw f_2.l("zoneId", "zoneId",
          reader)
      2 -> adType = adTypeAdapter.fromJson(reader) as AdType? ?: throw f_2.l("type", "type", reader)
      3 -> adNetworkAdConfig = listOfAdNetworkAdConfigAdapter.fromJson(reader)
          as List<AdNetworkAdConfig>? ?: throw f_2.l("waterfall", "waterfall", reader)
      -1 -> {
          reader.B()
          reader.C()
        }
      }
    }
    reader.e()
    // All four fields are required; any one still null here throws instead of building a partial
    // Waterfall.
    return Waterfall(
        id = id ?: throw f_2.f("id", "id", reader),
        zoneId = zoneId ?: throw f_2.f("zoneId", "zoneId", reader),
        type = adType ?: throw f_2.f("type", "type", reader),
        waterfall = adNetworkAdConfig ?: throw f_2.f("waterfall", "waterfall", reader)
    )
  }

  override fun toJson(writer: D_2, value_: Any?) {
    val waterfall = value_ as Waterfall?
    if (waterfall == null) {
      // A null Waterfall is rejected rather than written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order and spelling as options, so the output reads back.
    writer.b()
    writer.i("id")
    stringAdapter.toJson(writer, waterfall.id)
    writer.i("zoneId")
    stringAdapter.toJson(writer, waterfall.zoneId)
    writer.i("type")
    adTypeAdapter.toJson(writer, waterfall.type)
    writer.i("waterfall")
    listOfAdNetworkAdConfigAdapter.toJson(writer, waterfall.waterfall)
    writer.g()
  }
}
