package ir.tapsell.mediation.core.utils.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads and writes a polymorphic type by a label kept under [labelKey] in each JSON object. A
 * subtype is registered as a class, read and written by its own adapter, or as an object, which
 * stands for its label alone.
 */
class RuntimeJsonAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val labelKey: String,
) : JsonAdapter.Factory {
    private val classes = linkedMapOf<String, Class<out T>>()
    private val objects = linkedMapOf<String, T>()

    fun registerSubtype(subtype: Class<out T>, label: String) = apply { classes[label] = subtype }

    fun registerSubtype(instance: T, label: String) = apply { objects[label] = instance }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != baseType || annotations.isNotEmpty()) return null
        val adapters = classes.mapValues { moshi.adapter<T>(it.value) }
        return object : JsonAdapter<T>() {
            override fun fromJson(reader: JsonReader): T? {
                val label = reader.peekJson().use { peek ->
                    peek.beginObject()
                    var found: String? = null
                    while (found == null && peek.hasNext()) {
                        if (peek.nextName() == labelKey) found = peek.nextString() else peek.skipValue()
                    }
                    found
                } ?: throw JsonDataException("Missing `$labelKey` of ${baseType.simpleName} at ${reader.path}")
                objects[label]?.let { reader.skipValue(); return it }
                val adapter = adapters[label]
                    ?: throw JsonDataException("Unknown ${baseType.simpleName} `$labelKey`: $label at ${reader.path}")
                return adapter.fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: T?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                val label = objects.entries.firstOrNull { it.value == value }?.key
                    ?: classes.entries.first { it.value == value.javaClass }.key
                writer.beginObject().name(labelKey).value(label)
                adapters[label]?.let { adapter ->
                    val token = writer.beginFlatten()
                    adapter.toJson(writer, value)
                    writer.endFlatten(token)
                }
                writer.endObject()
            }
        }.nullSafe()
    }

    companion object {
        fun <T : Any> of(baseType: Class<T>, labelKey: String) = RuntimeJsonAdapterFactory(baseType, labelKey)
    }
}
