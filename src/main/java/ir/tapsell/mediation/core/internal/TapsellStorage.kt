package ir.tapsell.mediation.core.internal

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import java.util.Collections
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SDK's persistent storage: single values, and maps and lists kept as JSON, all in one
 * shared-preferences file.
 */
class TapsellStorage(context: Context, private val moshi: TapsellMoshi) {
    internal val preferences: SharedPreferences =
        context.getSharedPreferences("tapsell_mediation_storage", Context.MODE_PRIVATE)

    fun storedInt(key: String, default: Int): ReadWriteProperty<Any?, Int> =
        object : ReadWriteProperty<Any?, Int> {
            override fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getInt(key, default)
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) =
                preferences.edit().putInt(key, value).apply()
        }

    fun storedString(key: String, default: String): ReadWriteProperty<Any?, String> =
        object : ReadWriteProperty<Any?, String> {
            override fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getString(key, default) ?: default
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) =
                preferences.edit().putString(key, value).apply()
        }

    /** The value stored under name, or null when none is stored or it doesn't parse. */
    private fun <T> readStored(name: String, adapter: JsonAdapter<T>): T? =
        preferences.getString(name, null)?.let { runCatching { adapter.fromJson(it) }.getOrNull() }

    fun <T : Any> createStoredMap(name: String, valueType: Class<T>): PersistedMap<T> {
        val adapter: JsonAdapter<Map<String, T>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, valueType))
        val stored = readStored(name, adapter)
        return PersistedMap(Collections.synchronizedMap(LinkedHashMap(stored.orEmpty()))) { preferences.edit().putString(name, adapter.toJson(it)).apply() }
    }

    fun <T : Any> createStoredItem(name: String, type: Class<T>): PersistedItem<T> {
        val adapter = moshi.adapter(type)
        return PersistedItem(
            { readStored(name, adapter) },
            { value -> preferences.edit().apply { if (value == null) remove(name) else putString(name, adapter.toJson(value)) }.apply() },
        )
    }

    fun <T : Any> createStoredList(name: String, elementType: Class<T>): PersistedList<T> {
        val adapter: JsonAdapter<List<T>> = moshi.adapter(Types.newParameterizedType(List::class.java, elementType))
        val stored = readStored(name, adapter)
        return PersistedList(Collections.synchronizedList(ArrayList(stored.orEmpty()))) { preferences.edit().putString(name, adapter.toJson(it)).apply() }
    }
}

/**
 * One value kept in storage; null when none is stored.
 */
class PersistedItem<T : Any> internal constructor(private val read: () -> T?, private val write: (T?) -> Unit) {
    var value: T?
        get() = read()
        set(value) = write(value)
}

/**
 * A map that is written back to storage on every change made through it.
 */
class PersistedMap<T : Any> internal constructor(
    private val map: MutableMap<String, T>,
    private val persist: (Map<String, T>) -> Unit,
) : MutableMap<String, T> by map {
    override fun put(key: String, value: T): T? = synchronized(map) { map.put(key, value).also { save() } }
    override fun putAll(from: Map<out String, T>) = synchronized(map) { map.putAll(from); save() }
    override fun remove(key: String): T? = synchronized(map) { map.remove(key).also { save() } }
    override fun clear() = synchronized(map) { map.clear(); save() }
    fun save() = synchronized(map) { persist(map) }
    override fun toString() = synchronized(map) { map.toString() }
}

/**
 * A list that is written back to storage on every add, remove or [save].
 */
class PersistedList<T : Any> internal constructor(
    private val list: MutableList<T>,
    private val persist: (List<T>) -> Unit,
) : MutableList<T> by list {
    override fun add(element: T): Boolean = synchronized(list) { list.add(element).also { save() } }
    override fun remove(element: T): Boolean = synchronized(list) { list.remove(element).also { save() } }
    override fun clear() = synchronized(list) { list.clear(); save() }
    fun save() = synchronized(list) { persist(list) }
    override fun toString() = synchronized(list) { list.toString() }
}
