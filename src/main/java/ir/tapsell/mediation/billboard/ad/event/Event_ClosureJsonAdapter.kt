/*
 * Converts Event.Closure to and from JSON with Moshi. fromJson gathers the four fields by name and
 * records in a bit mask whether time and id were read. It then builds the event either with the
 * plain constructor or with Kotlin's synthetic defaults constructor, which fills an absent time or
 * id with its default. The reflected constructor is kept in a volatile field so later calls skip
 * the lookup. toJson writes every field unconditionally.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.core.utils.common.Time
import java.lang.reflect.Constructor

internal class Event_ClosureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.Closure>() {
  private val options: JsonReader.Options = JsonReader.Options.of("suggestionId", "time", "id", "completionState")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adId")

  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

  /**
   * The element type is the boxed Boolean because list elements are objects. This adapter reads
   * and writes completionState as a whole list.
   */
  private val completionStateAdapter: JsonAdapter<List<Boolean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Boolean::class.javaObjectType),
      emptySet(), "completionState")

  @Volatile
  private var constructorRef: Constructor<Event.Closure>? = null

  override fun fromJson(reader: JsonReader): Event.Closure {
    // Bits 1 and 2 stay set until time and id are read. Any set bit makes the synthetic
    // constructor substitute that parameter's default.
    var constructorMarker = -1
    var adId: String? = null
    var time: Time? = null
    var id: String? = null
    var completionState: List<Boolean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
          completionState = completionStateAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("completionState", "completionState", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Names outside options, such as extra fields, are skipped together with their values so
          // parsing continues.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this branch means both time and id were read, and each read either stored a
    // non-null value or threw, so the casts hold. adId and completionState still throw
    // missingProperty when absent.
    if (constructorMarker == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Event.Closure(
        adId = adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
        time = time as Time,
        id = id as String,
        completionState = completionState ?: throw Util.missingProperty("completionState",
            "completionState", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Event.Closure> = this.constructorRef ?:
          Event.Closure::class.java.getDeclaredConstructor(String::class.java, Time::class.java,
              String::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with suggestionId, time and completionState but no id leaves the mask at
      // 0xfffffffd. The constructor then receives null for id and generates one, while the final
      // null fills the marker parameter.
      return localConstructor.newInstance(
          adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
          time,
          id,
          completionState ?: throw Util.missingProperty("completionState", "completionState", reader),
          constructorMarker,
          null
      )
    }
  }

  /**
   * A null value throws here. Wrapping the adapter with nullSafe makes Moshi write JSON null
   * instead.
   */
  override fun toJson(writer: JsonWriter, value: Event.Closure?) {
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
    writer.name("completionState")
    completionStateAdapter.toJson(writer, value.completionState)
    writer.endObject()
  }

  /**
   * 35 is the exact length: 21 characters of prefix, 13 of Event.Closure and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Event.Closure").append(')') }
}
