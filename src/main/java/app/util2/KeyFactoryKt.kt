/*
 * Each of the four factories wraps stringPreferencesKey, so all return a String-typed DataStore
 * preference key named by their argument.
 */
package app.util2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Two keys with the same name refer to the same stored entry, whichever factory created them.
 */
public fun createToken(name: String): Preferences.Key<String> = stringPreferencesKey(name)

public fun createLabel(name: String): Preferences.Key<String> = stringPreferencesKey(name)

public fun createKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)

public fun createTag(name: String): Preferences.Key<String> = stringPreferencesKey(name)
