package app.util2

import metadata.Key
import metadata.MetadataRecord
import java.io.Serializable

/**
 * Whenever get returns null, defaultValue is returned, and that may itself be null.
 */
fun MetadataRecord.getOrDefault(key: Key, defaultValue: Serializable?): Any? {
    return get(key) ?: defaultValue
}
