/*
 * Reads and writes OnClick.Internal as a JSON object with a single "action" field. The field is
 * decoded and encoded by a delegate adapter built from Moshi for the Action enum. On reading, the
 * action is required and must not be null.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.internal.AdapterStringHelper
import ir.tapsell.mediation.billboard.internal.JsonAdapterFactory

internal class OnClick_InternalJsonAdapter(moshi: Moshi) : JsonAdapter<OnClick.Internal>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action")
    private val actionAdapter: JsonAdapter<OnClick.Internal.Action> = JsonAdapterFactory.create(moshi, OnClick.Internal.Action::class.java, "action", "moshi.adapter(OnClick.In…va, emptySet(), \"action\")")

  override fun toString(): String {
    return AdapterStringHelper.build(38, "GeneratedJsonAdapter(OnClick.Internal)", "StringBuilder(capacity).…builderAction).toString()")
  }

    override fun fromJson(reader: JsonReader): OnClick.Internal {
        var action: OnClick.Internal.Action? = null
        reader.beginObject()

        // Keys other than "action" are skipped with their values. A repeated "action" key keeps
        // its last value.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = actionAdapter.fromJson(reader)
                    // An explicit null action fails immediately rather than counting as missing.
                    if (action == null) {
                        throw Util.unexpectedNull("action", "action", reader)
                    }
                    continue@loop
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue@loop
                }
            }
        }
        reader.endObject()

        // A missing action key fails only after the object has been fully read, so the reader's
        // position is past the closing brace.
        if (action == null) {
            throw Util.missingProperty("action", "action", reader)
        }

        return OnClick.Internal(
            action = action)
    }

    override fun toJson(writer: JsonWriter, value_: OnClick.Internal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing emits only the action field, through the same delegate adapter used for reading.
        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
