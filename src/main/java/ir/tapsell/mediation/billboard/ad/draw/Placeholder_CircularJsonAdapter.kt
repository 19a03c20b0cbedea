/*
 * Reads and writes Placeholder.Circular as a JSON object with the keys color, backgroundColor and
 * size, delegating each field to a Moshi adapter. When both defaulted fields are present it calls
 * the normal constructor. Otherwise it falls back to the Kotlin default-argument constructor,
 * found by reflection and cached, so absent fields take their declared defaults.
 */
package ir.tapsell.mediation.billboard.ad.draw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

import java.io.IOException
import java.lang.reflect.Constructor

internal class Placeholder_CircularJsonAdapter(moshi: Moshi) : JsonAdapter<Placeholder.Circular>() {
    /**
     * selectName returns the position of the key in this list, which is what the branches below
     * match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "color",
        "backgroundColor",
        "size",
    )

    /**
     * Shared by color and backgroundColor, which have the same type.
     */
    private val colorAdapter: JsonAdapter<Color.Jsonized?> = moshi.adapter(
        Color.Jsonized::class.java,
        emptySet(),
        "color",
    )

    private val sizeAdapter: JsonAdapter<DimensionSize?> = moshi.adapter(
        DimensionSize::class.java,
        emptySet(),
        "size",
    )

    @Volatile
    private var constructorRef: Constructor<Placeholder.Circular>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("Placeholder.Circular").append(')')
    }

    override fun fromJson(reader: JsonReader): Placeholder.Circular {
        var color: Color.Jsonized? = null
        var backgroundColor: Color.Jsonized? = null
        var size: DimensionSize? = null
        // Starts with all bits set; bit 1 is cleared when backgroundColor is read and bit 2 when
        // size is read, marking parameters that must not take defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> color = colorAdapter.fromJson(reader)
                1 -> {
                    backgroundColor = colorAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    size = sizeAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                -1 -> {
                    // Unknown keys are skipped, so extra fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1 and 2 cleared is -7, meaning both defaulted fields were present; with
        // size missing the mask stays -3 and the reflective path runs.
        if (mask0 == -7) {
            return Placeholder.Circular(
                color = color,
                backgroundColor = backgroundColor,
                size = size,
            )
        }
        // The default-argument constructor takes the three fields, then the mask, then a marker
        // argument, which is passed as null below.
        val localConstructor = constructorRef
            ?: Placeholder.Circular::class.java.getDeclaredConstructor(
                Color.Jsonized::class.java,
                Color.Jsonized::class.java,
                DimensionSize::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            color,
            backgroundColor,
            size,
            mask0,
            null,
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: Placeholder.Circular?,
    ) {
        // Null values are rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        colorAdapter.toJson(writer, value.color)
        writer.name("backgroundColor")
        colorAdapter.toJson(writer, value.backgroundColor)
        writer.name("size")
        sizeAdapter.toJson(writer, value.size)
        writer.endObject()
    }
}
