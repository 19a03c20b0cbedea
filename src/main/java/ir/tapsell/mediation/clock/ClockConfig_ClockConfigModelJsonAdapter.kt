/*
 * A Moshi adapter that converts ClockConfigModel to and from JSON with a single "ntpHosts" key.
 * Reading walks the object, matches each key against the options table, skips unknown keys and
 * fails when ntpHosts is null or absent. Writing emits the one key through the list adapter and
 * rejects a null model.
 */
package ir.tapsell.mediation.clock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ClockConfig_ClockConfigModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClockConfig.ClockConfigModel>() {

    /**
     * Index 0 of this table stands for "ntpHosts", which is the value the when branch below
     * matches.
     */
    private val options = JsonReader.Options.of("ntpHosts")

    private val nullableListOfStringAdapter = moshi.adapter<List<String>>(
        /* type = */ Types.newParameterizedType(
        List::class.java,
        String::class.java
    ),
        /* annotations = */ emptySet(),
        /* fieldName = */ "ntpHosts",
    )

    override fun fromJson(reader: JsonReader): ClockConfig.ClockConfigModel {
        var ntpHosts: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and that key's value is skipped.
            // If "ntpHosts" appears twice, the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails here, which is distinct from the missing-key error
                // thrown below.
                0 -> ntpHosts = nullableListOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        /* localName = */ "ntpHosts",
                        /* jsonName = */ "ntpHosts",
                        /* reader = */ reader,
                    )

            }
        }
        reader.endObject()

        // A missing key leaves ntpHosts null and throws missingProperty.
        return ClockConfig.ClockConfigModel(
            ntpHosts = ntpHosts ?: throw Util.missingProperty(
                /* localName = */ "ntpHosts",
                /* jsonName = */ "ntpHosts",
                /* reader = */ reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ClockConfig.ClockConfigModel?,
    ) {
        // A null model is refused. The nullSafe() wrapper is the way to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ntpHosts")
        nullableListOfStringAdapter.toJson(writer, value.ntpHosts)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("ClockConfig.ClockConfigModel")
        append(')')
    }
}
