/*
 * Maps Event.Impression to and from JSON with the keys suggestionId, time and id, where the first
 * is stored as adId. Parsing records which defaulted fields are present in a mask and then picks
 * either the primary constructor or the cached synthetic one. Serializing always emits all three
 * keys.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import ir.tapsell.mediation.core.utils.common.Time
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

internal class Event_ImpressionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Event.Impression>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "suggestionId", "time", "id"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
    emptySet(), "adId"
  )
  private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
    emptySet(), "time"
  )

  @Volatile
  private var constructorRef: Constructor<Event.Impression>? = null


  override fun fromJson(reader: JsonReader): Event.Impression {
    var adId: String? = null
    var time: Time? = null
    var id: String? = null
    // Bits 1 and 2 track time and id. With neither key present, mask stays -1 and both values come
    // from Event.Impression's defaults; with both present, it equals ~0x6 = -7.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("adId", "suggestionId",
            reader)
        }
        1 -> {
          time = timeAdapter.fromJson(reader) ?: throw unexpectedNull("time", "time", reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          mask = mask and 0x4.inv()
        }
        -1 -> {
          // Skipping both the name and the value keeps the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property with a default value was present, so the primary constructor can be used
    if (mask == 0x6.inv()) {
      // Only adId can still be absent here, and a missing suggestionId throws missingProperty on
      // either path.
      @Suppress("UNCHECKED_CAST")
      return Event.Impression(
        adId = adId ?: throw missingProperty("adId", "suggestionId", reader),
        time = time as Time,
        id = id as String,
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing values
    val localConstructor = constructorRef
    return if (localConstructor == null) {
      // Cached after the first lookup, so later parses that lack defaulted fields avoid repeating
      // the reflection.
      val constructorRef = Event.Impression::class.java.getDeclaredConstructor(String::class.java,
        Time::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      this.constructorRef = constructorRef
      constructorRef
    } else {
      localConstructor
    }.newInstance(
      adId ?: throw missingProperty("adId", "suggestionId", reader),
      time, id,
      mask, null
    )
  }

  /**
   * Default-valued fields are written like any other, so the output always has three keys.
   */
  override fun toJson(writer: JsonWriter, value_: Event.Impression?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("suggestionId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("time")
    timeAdapter.toJson(writer, value_.time)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("Event.Impression").append(')') }
}
