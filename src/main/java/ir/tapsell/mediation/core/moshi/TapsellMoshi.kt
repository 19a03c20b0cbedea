/*
 * Holds a replaceable Moshi instance and serves adapters and checked (de)serialization from it.
 * The injected default is built with the internal, time and Date adapters. enhance rebuilds that
 * instance and swaps it in place, so later lookups on this object see the additions. extend leaves
 * it unchanged and returns a new wrapper.
 */
package ir.tapsell.mediation.core.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import ir.tapsell.mediation.core.internal.InternalAdapterFactory
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.utils.common.TimeAdapterFactory
import javax.inject.Inject
import java.lang.reflect.Type

class TapsellMoshi(var moshi: Moshi) {
    @Inject
    constructor() : this(
        Moshi.Builder()
            .apply {
                // Moshi consults added adapters in the order they were added, before its built-in
                // ones, so this order decides precedence.
                add(InternalAdapterFactory())
                add(TimeAdapterFactory)
                add(DateAdapter())
            }
            .build(),
    )

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)

    fun <T> adapter(type: Type): JsonAdapter<T> = moshi.adapter(type)

    fun enhance(enhancer: Moshi.Builder.() -> Unit) {
        val builder = moshi.newBuilder()
        enhancer(builder)
        moshi = builder.build()
    }

    fun extend(enhancer: Moshi.Builder.() -> Unit): TapsellMoshi {
        val builder = moshi.newBuilder()
        enhancer(builder)
        return TapsellMoshi(builder.build())
    }

    /**
     * Input that is the JSON literal null also ends in this exception.
     */
    @Throws(TapsellException::class)
    fun <T> fromJson(
        type: Class<T>,
        value: String,
    ): T = adapter(type).fromJson(value) ?: throw TapsellException("Unable to deserialize ${type.simpleName} value.")

    fun <T> toJson(
        type: Class<T>,
        value: T,
    ): String = adapter(type).toJson(value) ?: throw TapsellException("Unable to serialize ${type.simpleName} value.")
}
