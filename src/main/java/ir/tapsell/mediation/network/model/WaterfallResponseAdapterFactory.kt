package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.tapsell.mediation.ad.AdType
import java.lang.reflect.Type

/**
 * Reads a WaterfallResponse as the subclass that its "type" (an AdType name) names.
 */
internal object WaterfallResponseAdapterFactory : JsonAdapter.Factory {
    private val subtypes = mapOf(
        AdType.BANNER to WaterfallResponse.Banner::class.java,
        AdType.INTERSTITIAL to WaterfallResponse.Interstitial::class.java,
        AdType.NATIVE to WaterfallResponse.Native::class.java,
        AdType.PRE_ROLL to WaterfallResponse.PreRoll::class.java,
        AdType.REWARDED to WaterfallResponse.Rewarded::class.java,
    )

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != WaterfallResponse::class.java || annotations.isNotEmpty()) return null
        val adapters = subtypes.mapValues { moshi.adapter<WaterfallResponse>(it.value) }
        return object : JsonAdapter<WaterfallResponse>() {
            override fun fromJson(reader: JsonReader): WaterfallResponse? {
                val typeName = reader.peekJson().use { peek ->
                    var found: String? = null
                    peek.beginObject()
                    while (peek.hasNext()) {
                        if (peek.nextName() == "type") found = peek.nextString() else peek.skipValue()
                    }
                    found
                } ?: throw JsonDataException("Waterfall response without a type at ${reader.path}")
                val adType = AdType.values().firstOrNull { it.name == typeName }
                    ?: throw JsonDataException("Unknown waterfall type $typeName at ${reader.path}")
                val adapter = adapters[adType] ?: throw JsonDataException("No waterfall of type $typeName")
                return adapter.fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: WaterfallResponse?) {
                if (value == null) writer.nullValue() else adapters.getValue(value.adType).toJson(writer, value)
            }
        }.nullSafe()
    }
}
