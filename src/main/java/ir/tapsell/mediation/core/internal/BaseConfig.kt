package ir.tapsell.mediation.core.internal

import com.squareup.moshi.Types
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.millis

/**
 * BaseConfig: configuration storage with safe parsing helpers.
 *
 * - Uses TapsellStorage.createStoredMap (PersistedMap) as the default backing config store.
 * - Values of an unexpected type fall back to the given default.
 * - Provides parsing helpers (getInteger, getString, getTime, getObject, getObjectList, ...)
 * - Provides updateConfig helpers that merge configs into the persisted map.
 */
abstract class BaseConfig(
    configName: String,
    storage: TapsellStorage,
    private val moshi: TapsellMoshi,
    private val config: PersistedMap<Any> = storage.createStoredMap(configName, Any::class.java),
    private val updatable: UpdatableConfig = ConfigUpdater()
) : UpdatableConfig {

    /**
     * Notify listeners that config may have changed. Listeners may read new config using the typed getters.
     */
    override fun updateConfig() {
        updatable.updateConfig()
    }

    /**
     * Merge new config into the persisted map and notify listeners.
     */
    fun updateConfig(newConfig: Map<String, Any>) {
        // Existing keys are overwritten and keys absent from newConfig are kept. Listeners run
        // only after the merge.
        config.putAll(newConfig)
        updatable.updateConfig()
    }

    /**
     * Return a copy of all config entries.
     */
    fun getAllConfig(): Map<String, Any> = config.toMap()

    /* --------------------------
       Typed getters / parsers
       -------------------------- */

    fun getBoolean(key: String, default: Boolean): Boolean {
        return (config[key] as? Boolean) ?: default
    }

    fun getInteger(key: String, default: Int): Int {
        // Any number counts, since JSON numbers are read back as Double.
        return (config[key] as? Number)?.toInt() ?: default
    }

    /**
     * Parse an object of specific class stored under `key` (stored as JSON-like map).
     * Returns null if parsing fails.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        return runCatching {
            // The stored map is written back to JSON and read again with the target adapter. A
            // missing or non-map value, or any parse failure, yields null.
            val raw = config[key] as? Map<*, *>
            val json = moshi.adapter(Map::class.java).toJson(raw)
            moshi.adapter(clazz).fromJson(json)
        }.getOrNull()
    }

    /**
     * Parse a list of objects of clazz stored under `key`.
     * Returns null if parsing fails.
     */
    fun <T> getObjectList(key: String, clazz: Class<T>): List<T>? {
        return runCatching {
            val raw = config[key] as? List<*>
            val json = moshi.adapter(List::class.java).toJson(raw)
            val type = Types.newParameterizedType(List::class.java, clazz)
            moshi.adapter<List<T>>(type).fromJson(json)
        }.getOrNull()
    }

    fun getString(key: String, default: String): String {
        return config[key] as? String ?: default
    }

    fun getStringList(key: String, default: List<String> = emptyList()): List<String> {
        // Only the outer value is checked. The elements are not verified to be strings.
        return config[key] as? List<String> ?: default
    }

    /**
     * Reads a millisecond value (a number) under `key` and converts it to Time.
     */
    fun getTime(key: String, default: Time): Time {
        // A stored number is taken as milliseconds. A missing or non-number value uses default's
        // millisecond value.
        val ms = (config[key] as? Number)?.toLong() ?: default.toMillis()
        return ms.millis()
    }

    /* --------------------------
       Callback registration
       -------------------------- */

    /**
     * Register callback invoked when config updates.
     * Listener should read what they need using getAllConfig / typed getters.
     */
    override fun onConfigUpdate(onUpdate: () -> Unit) {
        updatable.onConfigUpdate(onUpdate)
    }
}
