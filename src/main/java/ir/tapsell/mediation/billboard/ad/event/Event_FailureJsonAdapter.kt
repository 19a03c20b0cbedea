/*
 * Converts Event.Failure to and from a JSON object keyed suggestionId, time, id and message, where
 * suggestionId holds the adId property. fromJson reads the object in one pass into locals and
 * notes in a bit mask which defaulted parameters appeared. It then builds the result with either
 * the plain constructor or a reflectively found defaults constructor cached in constructorRef.
 * toJson writes all four keys in a fixed order.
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

internal class Event_FailureJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Event.Failure>() {
    /**
     * selectName returns the position in this list, so the when branches below depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "suggestionId", "time", "id", "message",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "adId",)

    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
        emptySet(), "time",)

    /**
     * Resolved lazily on first use; threads that race here both resolve the same constructor, so a
     * duplicate write changes nothing.
     */
    @Volatile
    private var constructorRef: Constructor<Event.Failure>? = null


    override fun fromJson(reader: JsonReader): Event.Failure {
        var adId: String? = null
        var time: Time? = null
        var id: String? = null
        var message: String? = null
        // Bit 1 (0x2) stands for time and bit 2 (0x4) for id, and a set bit means the value is
        // still missing. If only time arrives, mask becomes -3, which differs from ~0x6, so id
        // comes from its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, and an explicit JSON null
                    // throws instead of being treated as absent.
                    adId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("adId", "suggestionId", reader)
                }
                1 -> {
                    time = timeAdapter.fromJson(reader) ?: throw unexpectedNull("time", "time", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message", "message", reader)
                }
                -1 -> {
                    // Unrecognized keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property with a default value was present, so the primary constructor can be used
        if (mask == 0x6.inv()) {
            // Both mask bits are cleared only after a non-null read, so these casts cannot fail.
            @Suppress("UNCHECKED_CAST")
            return Event.Failure(
                adId = adId ?: throw missingProperty("adId", "suggestionId", reader),
                time = time as Time,
                id = id as String,
                message = message ?: throw missingProperty("message", "message", reader),
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        val localConstructor = constructorRef
        return if (localConstructor == null) {
            // The signature is the four properties, then the Int mask and the marker type. The
            // mask tells the constructor which parameters take their defaults, and null fills the
            // marker slot.
            val constructorRef = Event.Failure::class.java.getDeclaredConstructor(String::class.java, Time::class.java, String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
            constructorRef
        } else {
            localConstructor
        }.newInstance(
            adId ?: throw missingProperty("adId", "suggestionId", reader),
            time, id,
            message ?: throw missingProperty("message", "message", reader),
            mask, null)
    }


    override fun toJson(writer: JsonWriter, value_: Event.Failure?) {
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
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }


    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Event.Failure").append(')') }
}
