/*
 * Exposes a LinkedHashMap through the read-only Map interface, delegating every query, plus
 * equals, hashCode and toString, to it.
 */
package app.collections

import yads.hz2

import java.util.LinkedHashMap

class ReadOnlyMap<K, V>(
    private val map: LinkedHashMap<K, V>,
    private val fallback: hz2,
) : Map<K, V> by map {

    override fun equals(other: Any?): Boolean = map.equals(other)

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = map.toString()
}
