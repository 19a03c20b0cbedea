package ir.tapsell.mediation.core.utils.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Writes a [Time] as its milliseconds and reads it back from a number.
 */
object TimeAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != Time::class.java || annotations.isNotEmpty()) return null
        return object : JsonAdapter<Time>() {
            override fun fromJson(reader: JsonReader): Time = millis(reader.nextLong())

            override fun toJson(writer: JsonWriter, value: Time?) {
                writer.value(value?.toMillis())
            }
        }.nullSafe()
    }
}
