package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Reads and writes the network's colors as "#RRGGBB" or "#AARRGGBB". */
internal class BillboardAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type == Color.Jsonized::class.java && annotations.isEmpty()) ColorJsonAdapter().nullSafe() else null
}
