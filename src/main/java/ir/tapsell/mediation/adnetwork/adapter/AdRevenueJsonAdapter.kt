package ir.tapsell.mediation.adnetwork.adapter

import moshi.JsonAdapter
import moshi.JsonReader
import moshi.JsonWriter
import moshi.Moshi
import moshiutil.Util
import java.lang.reflect.Constructor

public class AdRevenueJsonAdapter(moshi: Moshi) : JsonAdapter<AdRevenue>() {
  /**
   * The index of each name here is what the when branches in fromJson match on: 0 amount, 1
   * precisionType, 2 currencyCode. Reordering one requires reordering the other.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.a("amount", "precisionType",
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
   * Caches the reflective constructor lookup. Two threads racing both find the same constructor,
   * so a race only repeats the lookup.
   */
  @Volatile
  @JvmField
  public var constructorRef: Constructor<AdRevenue>? = null

  /**
   * Capacity 31 fits "GeneratedJsonAdapter(AdRevenue)" exactly: 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(
      31) {
      append("GeneratedJsonAdapter(").append("AdRevenue").append(')')
    }

  override fun fromJson(reader: JsonReader): AdRevenue {
    reader.b()
    var amount: Double? = null
    var precisionType: RevenuePrecisionType? = null
    var currencyCode: String? = null
    // Starts with all bits set. Bit 1 is cleared only once precisionType is read, because it is
    // the only parameter with a default.
    var mask0 = -1
    while (reader.h()) {
      when (reader.z(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.B()
          reader.C()
        }
        0 -> amount = doubleAdapter.fromJson(reader)
            ?: throw Util.l("amount", "amount", reader)
        1 -> {
          // A JSON null throws here rather than falling back to PRECISE.
          precisionType = precisionTypeAdapter.fromJson(reader) ?: throw Util.l("precisionType", "precisionType", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> currencyCode = stringAdapter.fromJson(reader)
            ?: throw Util.l("currencyCode", "currencyCode", reader)
      }
    }
    reader.e()
    // This mask means precisionType was present. The cast below cannot fail because the bit is
    // cleared only after a non-null assignment.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdRevenue(
          amount = amount ?: throw Util.f("amount", "amount", reader),
          precisionType = precisionType as RevenuePrecisionType,
          currencyCode = currencyCode ?: throw Util.f("currencyCode", "currencyCode", reader)
      )
    }
    // Otherwise, use the Kotlin synthetic default constructor. Bit 1 still being set in mask0
    // makes it apply the PRECISE default.
    val localConstructor: Constructor<AdRevenue> = this.constructorRef
        ?: AdRevenue::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
            RevenuePrecisionType::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.c).also { this.constructorRef = it }
    return localConstructor.newInstance(
        amount ?: throw Util.f("amount", "amount", reader),
        precisionType,
        currencyCode ?: throw Util.f("currencyCode", "currencyCode", reader),
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: AdRevenue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.i("amount")
    doubleAdapter.toJson(writer, value.amount)
    writer.i("precisionType")
    precisionTypeAdapter.toJson(writer, value.precisionType)
    writer.i("currencyCode")
    stringAdapter.toJson(writer, value.currencyCode)
    writer.g()
  }
}
