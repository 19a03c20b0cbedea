/*
 * Converts Event.Click to and from JSON with Moshi. fromJson reads fields by name into locals and
 * tracks in a bit mask which defaulted parameters were present. It then either calls the
 * constructor directly or, when time or id is absent, calls Kotlin's synthetic defaults
 * constructor, found by reflection and cached. toJson always writes all four fields in a fixed
 * order.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.core.utils.common.Time
import java.lang.reflect.Constructor

internal class Event_ClickJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.Click>() {
  /**
   * The order of these names fixes the indexes that selectName returns, and the branches in
   * fromJson match on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("suggestionId", "time", "id", "elementTag")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adId")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

  @Volatile
  private var constructorRef: Constructor<Event.Click>? = null

  override fun fromJson(reader: JsonReader): Event.Click {
    // The mask starts with every bit set, and a set bit tells the defaults constructor to use the
    // default for that parameter. Counting parameters from zero, bit 1 is time and bit 2 is id.
    var constructorMarker = -1
    var adId: String? = null
    var time: Time? = null
    var id: String? = null
    var elementTag: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws at once rather than falling back to a default.
        0 -> {
          adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "suggestionId",
              reader)
        }
        1 -> {
          time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
          constructorMarker = constructorMarker and 0xfffffffd.toInt()
        }
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          constructorMarker = constructorMarker and 0xfffffffb.toInt()
        }
        3 -> {
          elementTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementTag",
              "elementTag", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with all four names present, the mask goes from -1 to 0xfffffffd to 0xfffffff9, so
    // this direct call runs. If id is absent, the mask stays at 0xfffffffd and the reflective path
    // generates the id.
    if (constructorMarker == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Event.Click(
        adId = adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
        time = time as Time,
        id = id as String,
        elementTag = elementTag ?: throw Util.missingProperty("elementTag", "elementTag", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Event.Click> = this.constructorRef ?:
          Event.Click::class.java.getDeclaredConstructor(String::class.java, Time::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter of the synthetic
      // constructor. adId and elementTag have no defaults, so they still throw missingProperty
      // when absent.
      return localConstructor.newInstance(
          adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
          time,
          id,
          elementTag ?: throw Util.missingProperty("elementTag", "elementTag", reader),
          constructorMarker,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Event.Click?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("suggestionId")
    stringAdapter.toJson(writer, value.adId)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("elementTag")
    stringAdapter.toJson(writer, value.elementTag)
    writer.endObject()
  }

  /**
   * 33 is the exact length of the result: 21 characters of prefix, 11 of Event.Click and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Event.Click").append(')') }
}
