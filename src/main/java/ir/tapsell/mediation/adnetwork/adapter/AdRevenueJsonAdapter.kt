/*
 * Moshi adapter that turns AdRevenue into and out of a JSON object with the keys amount,
 * precisionType and currencyCode. fromJson reads each field into a nullable local and records in a
 * bit mask whether the one defaulted parameter was supplied. It then calls the constructor
 * directly, or calls the synthetic defaults constructor through a reflected handle cached in
 * constructorRef. toJson writes all three fields in a fixed order.
 */
package ir.tapsell.mediation.adnetwork.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdRevenueJsonAdapter(moshi: Moshi) : JsonAdapter<AdRevenue>() {
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("amount", "precisionType",
      "currencyCode")

  @JvmField
  public val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "amount")

  @JvmField
  public val precisionTypeAdapter: JsonAdapter<RevenuePrecisionType> =
      moshi.adapter(RevenuePrecisionType::class.java, emptySet(), "precisionType")

  @JvmField
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currencyCode")

  /**
   * Looked up lazily on the first object that lacks precisionType. Volatile lets other threads see
   * the stored handle; a race at worst looks it up twice.
   */
  @Volatile
  @JvmField
  public var constructorRef: Constructor<AdRevenue>? = null

  override fun toString(): String = buildString(
      31) {
      append("GeneratedJsonAdapter(").append("AdRevenue").append(')')
    }

  override fun fromJson(reader: JsonReader): AdRevenue {
    reader.beginObject()
    var amount: Double? = null
    var precisionType: RevenuePrecisionType? = null
    var currencyCode: String? = null
    // Bit 1 (value 2) stands for precisionType: a set bit tells the defaults constructor to use
    // PRECISE, and a cleared bit means the value came from JSON.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws unexpectedNull here, while an absent key throws
        // missingProperty after the loop.
        0 -> amount = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("amount", "amount", reader)
        1 -> {
          precisionType = precisionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("precisionType", "precisionType", reader)
          // -1 and 0xfffffffd gives 0xfffffffd, which clears only bit 1.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> currencyCode = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
      }
    }
    reader.endObject()
    // precisionType is the only defaulted parameter, so equality means it was read and the cast
    // cannot fail.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdRevenue(
          amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
          precisionType = precisionType as RevenuePrecisionType,
          currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode", reader)
      )
    }
    val localConstructor: Constructor<AdRevenue> = this.constructorRef
        ?: AdRevenue::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
            RevenuePrecisionType::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For example, {"amount":1.5,"currencyCode":"USD"} leaves the mask at -1, so precisionType
    // passes as null and the constructor substitutes PRECISE.
    return localConstructor.newInstance(
        amount ?: throw Util.missingProperty("amount", "amount", reader),
        precisionType,
        currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode", reader),
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: AdRevenue?) {
    // Null values are rejected; a nullable field must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    doubleAdapter.toJson(writer, value.amount)
    writer.name("precisionType")
    precisionTypeAdapter.toJson(writer, value.precisionType)
    writer.name("currencyCode")
    stringAdapter.toJson(writer, value.currencyCode)
    writer.endObject()
  }
}
