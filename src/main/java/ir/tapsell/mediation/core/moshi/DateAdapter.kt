/*
 * Converts Date values to and from JSON strings for Moshi; TapsellMoshi registers it on its
 * default builder.
 */
package ir.tapsell.mediation.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date

internal class DateAdapter {
    /**
     * Each call builds its own SimpleDateFormat, which is not thread-safe; Z writes the
     * default-zone offset, such as +0330.
     */
    @ToJson
    fun toJson(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date)

    // Accepts either epoch milliseconds or a formatted timestamp.
    @FromJson
    fun fromJson(json: String): Date? =
        json.toLongOrNull()?.let { Date(it) } ?: SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ",
        ).parse(json)
}
