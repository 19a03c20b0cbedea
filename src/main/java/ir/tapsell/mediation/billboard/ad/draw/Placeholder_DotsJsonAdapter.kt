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

/** The same reading and writing as the circular placeholder's. */
internal class Placeholder_DotsJsonAdapter(moshi: Moshi) : JsonAdapter<Placeholder.Dots>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "color",
        "backgroundColor",
        "size",
    )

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
    private var constructorRef: Constructor<Placeholder.Dots>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Placeholder.Dots").append(')')
    }

    override fun fromJson(reader: JsonReader): Placeholder.Dots {
        var color: Color.Jsonized? = null
        var backgroundColor: Color.Jsonized? = null
        var size: DimensionSize? = null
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -7) {
            return Placeholder.Dots(
                color = color,
                backgroundColor = backgroundColor,
                size = size,
            )
        }
        val localConstructor = constructorRef
            ?: Placeholder.Dots::class.java.getDeclaredConstructor(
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
        value: Placeholder.Dots?,
    ) {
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
