package ir.tapsell.mediation.billboard.ad.draw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import java.lang.reflect.Constructor

internal class Placeholder_IconJsonAdapter(moshi: Moshi) : JsonAdapter<Placeholder.Icon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("color", "backgroundColor", "size", "name")

    private val colorAdapter: JsonAdapter<Color.Jsonized?> = moshi.adapter(Color.Jsonized::class.java, emptySet(), "color")

    private val sizeAdapter: JsonAdapter<DimensionSize?> = moshi.adapter(DimensionSize::class.java, emptySet(), "size")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<Placeholder.Icon>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Placeholder.Icon").append(')')
    }

    override fun fromJson(reader: JsonReader): Placeholder.Icon {
        var color: Color.Jsonized? = null
        var backgroundColor: Color.Jsonized? = null
        var size: DimensionSize? = null
        var name: String? = null
        // As in the circular placeholder: bit 1 is backgroundColor and bit 2 is size; color and
        // name have no default.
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
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val iconName = name ?: throw Util.missingProperty("name", "name", reader)
        if (mask0 == -7) {
            return Placeholder.Icon(color = color, backgroundColor = backgroundColor, size = size, name = iconName)
        }
        val localConstructor = constructorRef
            ?: Placeholder.Icon::class.java.getDeclaredConstructor(
                Color.Jsonized::class.java,
                Color.Jsonized::class.java,
                DimensionSize::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        return localConstructor.newInstance(color, backgroundColor, size, iconName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Placeholder.Icon?) {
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
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
