/*
 * A read-only property delegate that calls source on every read. It reruns transformer only when
 * comparator reports that the source value changed; otherwise it returns the cached result.
 */
package ir.tapsell.mediation.core.internal

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class CachedDelegate(
    private val source: () -> Any?,
    private val transformer: (Any?) -> Any?,
    private val comparator: (Any?, Any?) -> Boolean
) : ReadOnlyProperty<Any?, Any?> {

    private var value: Any? = null
    private var cachedValue: Any? = null
    /**
     * This separate flag makes sure the first read still transforms, even when the source value is
     * null.
     */
    private var initialized = false

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val newValue = source()
        if (!initialized || !comparator(cachedValue, newValue)) {
            cachedValue = newValue
            value = transformer(newValue)
            initialized = true
        }
        return value
    }
}
