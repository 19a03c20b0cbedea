/*
 * Converts Color.Jsonized to and from a JSON string through ColorFormatter: reading parses the
 * text to an int and wraps Color.fromInt's result, while writing turns the inner color value back
 * into a hex string.
 */
package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import ir.tapsell.mediation.billboard.internal.ColorFormatter

internal class ColorJsonAdapter : JsonAdapter<Color.Jsonized>() {
    override fun fromJson(reader: JsonReader): Color.Jsonized? {
        // A non-string token yields null. A string that fails to read, parse or convert is
        // rethrown wrapped in JsonDataException.
        return if (reader.peek() != JsonReader.Token.STRING) {
            // The token must still be consumed, or the reader would stay on it.
            reader.skipValue()
            null
        } else {
            runCatching { reader.nextString() }
                .mapCatching { ColorFormatter.parseColor(it) }
                .mapCatching { Color.Jsonized(Color.fromInt(it)) }
                .getOrElse { throw JsonDataException(it) }
        }
    }

    override fun toJson(writer: JsonWriter, value: Color.Jsonized?) {
        // A null value throws IllegalStateException instead of writing JSON null.
        check(value != null)
        writer.value(ColorFormatter.toHexString(value.value.value))
    }
}
