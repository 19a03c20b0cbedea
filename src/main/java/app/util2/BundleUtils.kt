/*
 * Looks up a preference, falling back to a supplied default when absent.
 */
package app.util2

import androidx.datastore.preferences.core.Preferences
import java.io.Serializable

fun Preferences.getOrDefault(key: Preferences.Key<*>, defaultValue: Serializable?): Any? {
    return get(key) ?: defaultValue
}
